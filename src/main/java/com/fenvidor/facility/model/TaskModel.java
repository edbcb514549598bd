/*
 * Reply wrapper for a task list: Status and Response text plus the tasks. Each TaskDetail is
 * filled by field name from the reply.
 */
package com.fenvidor.facility.model;

import java.util.List;

/**
 * The task_list reply: Status, Response and the employee's tasks.
 */
public class TaskModel {

    private String Status;
    private String Response;
    private List<TaskDetail> TaskList;

    public String getStatus() {
        return Status;
    }

    public String getResponse() {
        return Response;
    }

    public List<TaskDetail> getTaskList() {
        return TaskList;
    }

    public static class TaskDetail {
        private String taskID;
        private String check_list_id;
        /**
         * Capital A matches the reply's key; renaming it to the usual camel case stops the value
         * arriving.
         */
        private String ActivityName;
        /**
         * Raw text, not a parsed date.
         */
        private String createdOn;

        public String getTaskID() {
            return taskID;
        }

        public String getCheck_list_id() {
            return check_list_id;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public String getCreatedOn() {
            return createdOn;
        }
    }
}
