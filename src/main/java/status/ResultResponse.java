package status;

import java.util.List;

/**
 * A reply made of status entries and rows of data.
 */
public class ResultResponse<T> {
    private List<StatusItem> result;
    private List<T> data;

    public List<StatusItem> getResult() {
        return result;
    }

    public List<T> getData() {
        return data;
    }
}
