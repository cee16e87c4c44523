package app.api;

import attendance.DailyAttendanceResponse;
import attendancedistance.AttendanceDistanceResponse;
import collection.CollectionResponse;
import customervisit.CustomerVisitSaveResponse;
import d9.e_2;
import d9.f_2;
import d9.o_2;
import d9.t_2;
import ftr.FtrResponse;
import geofencing.GeoFencingResponse;
import grossadds.GrossAddsResponse;
import kra.KraListResponse;
import kro.KroListResponse;
import ldr.LdrResponse;
import login.LoginResponse;
import mdulead.SubmitResponse;
import netadd.NetAddResponse;
import othervisit.EligibilityResponse;
import othervisit.OtherVisitSaveResponse;
import plitarget.ReportResponse;
import reactivation.ReactivationResponse;
import retainingbase.RetainingBaseResponse;
import servicecamp.ServiceCampResponse;
import status.StatusResponse;
import visitdata.CustomerVisitDataResponse;

public interface ApiService {

    @e_2
    @o_2("save_mdu_lead_details")
    b9.b_2<SubmitResponse> saveMduLeadDetails(
            @d9.c_2("fld_empno") String empNo,
            @d9.c_2("fld_cust_name") String custName,
            @d9.c_2("fld_cust_add") String custAddress,
            @d9.c_2("fld_cust_contact") String custContact,
            @d9.c_2("fld_pros_connection") String prosConnection,
            @d9.c_2("fld_followup_type") String followUpType,
            @d9.c_2("fld_followup_date") String followUpDate,
            @d9.c_2("fld_status") String fldStatus,
            @d9.c_2("fld_remarks") String fldRemarks,
            @d9.c_2("fld_mobile") String fldMobile,
            @d9.c_2("fld_Coordinates") String fldCoordinates,
            @d9.c_2("fld_address") String fldAddress,
            @d9.c_2("fld_type") String fldType
    );

    @f_2("Daily_attendance_data_mobile")
    b9.b_2<DailyAttendanceResponse> getDailyAttendanceMobile(@t_2("mobile") String fldMobile);

    @f_2("Daily_attendance_data_mobile_distance")
    b9.b_2<AttendanceDistanceResponse> getDailyAttendanceMobileDistance(@t_2("mobile") String fldMobile);

    @f_2("insert_visited_details")
    b9.b_2<StatusResponse> insertVisitedDetails(
            @t_2("mobile") String fldMobile,
            @t_2("coordinates") String coordinates,
            @t_2("location") String location,
            @t_2("remarks") String remarks
    );

    @f_2("KRO_List")
    b9.b_2<KroListResponse> getKroList(@t_2("mobile") String fldMobile);

    @f_2("Save_attendance")
    b9.b_2<StatusResponse> saveAttendance(
            @t_2("mobile") String fldMobile,
            @t_2("coordinates") String coordinates,
            @t_2("location") String location,
            @t_2("remarks") String remarks
    );

    @f_2("login")
    b9.b_2<LoginResponse> login(
            @t_2("mobile") String mobile,
            @t_2("pass") String pass,
            @t_2("imei_no") String imeiNo
    );

    @f_2("Geo_fencing_Data")
    b9.b_2<GeoFencingResponse> getGeoFencingData(
            @t_2("coordinates") String coordinates,
            @t_2("mobile") String mobile,
            @t_2("version") String version
    );

    @f_2("pli_target")
    b9.b_2<ReportResponse> getPliTarget(@t_2("empid") String empId);

    @f_2("pli_target_collection_complete")
    b9.b_2<CollectionResponse> getCollectionComplete(@t_2("empid") String empId);

    @f_2("pli_target_ftr_complete")
    b9.b_2<FtrResponse> getFtrComplete(@t_2("empid") String empId);

    @f_2("pli_target_gross_adds_complete")
    b9.b_2<GrossAddsResponse> getGrossAddsComplete(@t_2("empid") String empId);

    @f_2("pli_target_net_add_complete")
    b9.b_2<NetAddResponse> getNetAddComplete(@t_2("empid") String empId);

    @f_2("pli_target_ldr_complete")
    b9.b_2<LdrResponse> getLdrComplete(@t_2("empid") String empId);

    @f_2("pli_target_60_plus_reactivation_complete")
    b9.b_2<ReactivationResponse> get60PlusReactivationComplete(@t_2("empid") String empId);

    @f_2("pli_target_retaining_base_complete")
    b9.b_2<RetainingBaseResponse> getRetainingBaseComplete(@t_2("empid") String empId);

    @f_2("Change_Password")
    b9.b_2<StatusResponse> changePassword(
            @t_2("mobile") String mobile,
            @t_2("empid") String empId,
            @t_2("new_pwd") String newPassword,
            @t_2("old_pwd") String oldPassword
    );

    @e_2
    @o_2("save_customer_visit_attendance")
    b9.b_2<CustomerVisitSaveResponse> saveCustomerVisitAttendance(
            @d9.c_2("strMobile") String mobile,
            @d9.c_2("strSMC") String smc,
            @d9.c_2("strCoordinates") String coordinates,
            @d9.c_2("strImage") String image,
            @d9.c_2("strStatus") String status,
            @d9.c_2("strAddress") String address,
            @d9.c_2("strType") String type,
            @d9.c_2("strRemarks") String remarks,
            @d9.c_2("id") String id
    );

    @f_2("new_customer_visit_data")
    b9.b_2<CustomerVisitDataResponse> getNewCustomerVisitData(@t_2("strMobile") String mobile);

    @f_2("check_other_visit_eligibility")
    b9.b_2<EligibilityResponse> checkOtherVisitEligibility(@t_2("strMobile") String mobile);

    @e_2
    @o_2("save_other_customer_visit_attendance")
    b9.b_2<OtherVisitSaveResponse> saveOtherCustomerVisitAttendance(
            @d9.c_2("strMobile") String mobile,
            @d9.c_2("strCoordinates") String coordinates,
            @d9.c_2("strImage") String imagePath,
            @d9.c_2("strSMC") String smcType,
            @d9.c_2("strRemarks") String remarks
    );

    @f_2("new_service_camp_data")
    b9.b_2<ServiceCampResponse> getNewServiceCampData(@t_2("strMobile") String mobile);

    @f_2("pli_target_get_kra_list")
    b9.b_2<KraListResponse> getKraList();

}
