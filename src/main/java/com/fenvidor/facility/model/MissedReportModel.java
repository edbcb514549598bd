/*
 * Holds a status, a response string and a list of missed task entries. Each entry gives a task id,
 * a creation time, an activity name, an assignee and a shift type, all as strings.
 */
package com.fenvidor.facility.model;

import java.util.List;

public class MissedReportModel {

    private String Status;
    private String Response;
    private List<MissedReportDetail> MissedTaskList;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    /**
     * Returns the stored list reference, which stays null until it is set.
     */
    public List<MissedReportDetail> getMissedTaskList() {
        return MissedTaskList;
    }

    public void setMissedTaskList(List<MissedReportDetail> missedTaskList) {
        MissedTaskList = missedTaskList;
    }

    /**
     * This is an inner class, not a static one: each instance holds a reference to an enclosing
     * MissedReportModel, and code outside must create one through an outer instance, as in
     * outer.new MissedReportDetail(). The detail classes in the other models are static.
     */
    public class MissedReportDetail {
        private String taskID;
        private String createdOn;
        private String ActivityName;
        private String AssignedTo;
        private String Shiftype;

        public String getTaskID() {
            return taskID;
        }

        public void setTaskID(String taskID) {
            this.taskID = taskID;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public void setActivityName(String activityName) {
            ActivityName = activityName;
        }

        public String getAssignedTo() {
            return AssignedTo;
        }

        public void setAssignedTo(String assignedTo) {
            AssignedTo = assignedTo;
        }

        public String getShiftype() {
            return Shiftype;
        }

        public void setShiftype(String shiftype) {
            Shiftype = shiftype;
        }
    }
}
