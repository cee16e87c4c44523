/*
 * Declares the Retrofit HTTP endpoints the app calls on its backend: attendance and visit logging,
 * login and password change, geofencing data, target reports, and customer and service-camp lists.
 * Each method returns a Retrofit Call, and nothing is sent until the caller executes or enqueues
 * it. One Call can run only once, so a retry needs clone(). GET methods put their arguments in the
 * query string, while the @FormUrlEncoded POST methods send them as form fields. Depending on the
 * method, the user is identified either by mobile number or by employee id.
 */
package app.api;

import attendance.DailyAttendanceResponse;
import attendancedistance.AttendanceDistanceResponse;
import collection.CollectionResponse;
import customers.CustomerResponse;
import ftr.FtrResponse;
import geodata.OutletResponse;
import grossads.GrossAdsResponse;
import kra.KraResponse;
import kro.KroListResponse;
import ldr.LdrResponse;
import login.LoginResponse;
import model.CustomerVisitResponse;
import model.ReportResponse;
import model.VisitAccessResponse;
import netads.NetAdsResponse;
import react.ReactResponse;
import retain.RetainResponse;
import servicecamp.ServiceCampResponse;
import status.StatusResponse;
import submission.SubmitResponse;
import visits.SaveVisitResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @FormUrlEncoded
    @POST("save_mdu_lead_details")
    Call<SubmitResponse> saveMduLeadDetails(
            @Field("fld_empno") String empNo,
            @Field("fld_cust_name") String custName,
            @Field("fld_cust_add") String custAddress,
            @Field("fld_cust_contact") String custContact,
            @Field("fld_pros_connection") String prosConnection,
            @Field("fld_followup_type") String followUpType,
            @Field("fld_followup_date") String followUpDate,
            @Field("fld_status") String fldStatus,
            @Field("fld_remarks") String fldRemarks,
            @Field("fld_mobile") String fldMobile,
            @Field("fld_Coordinates") String fldCoordinates,
            @Field("fld_address") String fldAddress,
            @Field("fld_type") String fldType
    );

    @GET("Daily_attendance_data_mobile")
    Call<DailyAttendanceResponse> getDailyAttendanceMobile(@Query("mobile") String fldMobile);

    @GET("Daily_attendance_data_mobile_distance")
    Call<AttendanceDistanceResponse> getDailyAttendanceMobileDistance(@Query("mobile") String fldMobile);

    /**
     * Although it records a visit, this is a GET, so all four values travel URL-encoded in the
     * query string rather than in a request body.
     */
    @GET("insert_visited_details")
    Call<StatusResponse> insertVisitedDetails(
            @Query("mobile") String fldMobile,
            @Query("coordinates") String coordinates,
            @Query("location") String location,
            @Query("remarks") String remarks
    );

    @GET("KRO_List")
    Call<KroListResponse> getKroList(@Query("mobile") String fldMobile);

    @GET("Save_attendance")
    Call<StatusResponse> saveAttendance(
            @Query("mobile") String fldMobile,
            @Query("coordinates") String coordinates,
            @Query("location") String location,
            @Query("remarks") String remarks
    );

    /**
     * The password and the device identifier go out as form fields in the request body, not in the
     * URL.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(
            @Field("mobile") String mobile,
            @Field("pass") String pass,
            @Field("imei_no") String imeiNo
    );

    @GET("Geo_fencing_Data")
    Call<OutletResponse> getGeoFencingData(
            @Query("coordinates") String coordinates,
            @Query("mobile") String mobile,
            @Query("version") String version
    );

    /**
     * This endpoint and the following pli_target_* ones all take the employee id as the empid
     * query value and differ only in path and response type.
     */
    @GET("pli_target")
    Call<ReportResponse> getPliTarget(@Query("empid") String empId);

    @GET("pli_target_collection_complete")
    Call<CollectionResponse> getCollectionReport(@Query("empid") String empId);

    @GET("pli_target_ftr_complete")
    Call<FtrResponse> getFtrReport(@Query("empid") String empId);

    @GET("pli_target_gross_adds_complete")
    Call<GrossAdsResponse> getGrossAdsReport(@Query("empid") String empId);

    @GET("pli_target_net_add_complete")
    Call<NetAdsResponse> getNetAdsReport(@Query("empid") String empId);

    @GET("pli_target_ldr_complete")
    Call<LdrResponse> getLdrReport(@Query("empid") String empId);

    @GET("pli_target_60_plus_reactivation_complete")
    Call<ReactResponse> getReactReport(@Query("empid") String empId);

    @GET("pli_target_retaining_base_complete")
    Call<RetainResponse> getRetainReport(@Query("empid") String empId);

    @FormUrlEncoded
    @POST("Change_Password")
    Call<StatusResponse> changePassword(
            @Field("mobile") String mobile,
            @Field("empid") String empId,
            @Field("new_pwd") String newPassword,
            @Field("old_pwd") String oldPassword
    );

    /**
     * strImage is a String form field, so any image must already be text; form encoding then
     * URL-escapes it, which makes large values grow further.
     */
    @FormUrlEncoded
    @POST("save_customer_visit_attendance")
    Call<SaveVisitResponse> saveCustomerVisitAttendance(
            @Field("strMobile") String mobile,
            @Field("strSMC") String smc,
            @Field("strCoordinates") String coordinates,
            @Field("strImage") String image,
            @Field("strStatus") String status,
            @Field("strAddress") String address,
            @Field("strType") String type,
            @Field("strRemarks") String remarks,
            @Field("id") String id
    );

    @GET("new_customer_visit_data")
    Call<CustomerResponse> getNewCustomerVisitData(@Query("strMobile") String mobile);

    @GET("check_other_visit_eligibility")
    Call<VisitAccessResponse> getVisitAccess(@Query("strMobile") String mobile);

    /**
     * Posts a visit without the status, address, type and id fields that
     * saveCustomerVisitAttendance sends.
     */
    @FormUrlEncoded
    @POST("save_other_customer_visit_attendance")
    Call<CustomerVisitResponse> saveCustomerVisit(
            @Field("strMobile") String mobile,
            @Field("strCoordinates") String coordinates,
            @Field("strImage") String imagePath,
            @Field("strSMC") String smcType,
            @Field("strRemarks") String remarks
    );

    @GET("new_service_camp_data")
    Call<ServiceCampResponse> getServiceCamps(@Query("strMobile") String mobile);

    /**
     * The only endpoint here with no arguments, so the request carries just the path.
     */
    @GET("pli_target_get_kra_list")
    Call<KraResponse> getKraList();

}
