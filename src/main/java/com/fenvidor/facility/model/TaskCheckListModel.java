/*
 * Reply wrapper shared by two endpoints.
 */
package com.fenvidor.facility.model;

import java.util.List;

/**
 * The get_check_list and get_submitted_tasks reply: Status, Response and the checklist items.
 */
public class TaskCheckListModel {

    private String Status;
    private String Response;
    private List<TaskCheckListDetail> CheckList;

    public String getStatus() {
        return Status;
    }

    public String getResponse() {
        return Response;
    }

    public List<TaskCheckListDetail> getCheckList() {
        return CheckList;
    }

    public static class TaskCheckListDetail {
        private String check_list_item_id;
        private String check_list_name;
        /**
         * Defaults to false when the reply has no value for it; setChecked lets a screen record
         * the user's ticks on the same object it received.
         */
        private boolean checked;

        public String getCheck_list_item_id() {
            return check_list_item_id;
        }

        public String getCheck_list_name() {
            return check_list_name;
        }

        /**
         * Named getChecked rather than isChecked, so code that looks for the usual boolean getter
         * name will not find it.
         */
        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
