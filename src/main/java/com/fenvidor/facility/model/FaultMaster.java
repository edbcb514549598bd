/*
 * Holds a two-level catalogue of faults: each fault name has an id and its own list of fault
 * types, and each type has a fault id, a label and a type id. Besides plain accessors, it builds
 * spinner-style label lists for both levels. Each list starts with a prompt entry, so label i
 * matches list entry i - 1.
 */
package com.fenvidor.facility.model;

import java.util.ArrayList;
import java.util.List;

public class FaultMaster {

    private String Status;
    private String Response;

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

    private List<FaultNameMaster> FaultNames;


    public List<FaultNameMaster> getFaultNames() {
        return FaultNames;
    }

    public void setFaultNames(List<FaultNameMaster> faultNames) {
        FaultNames = faultNames;
    }

    public static class FaultNameMaster {
        private String fault_name;
        private String fault_id;
        /**
         * Each fault name owns its own type list, which getFaultTypeList accepts even when it is
         * null.
         */
        private List<FaultTypeMaster> FaultTypes;

        public String getFault_id() {
            return fault_id;
        }

        public void setFault_id(String fault_id) {
            this.fault_id = fault_id;
        }

        public String getFault_name() {
            return fault_name;
        }

        public void setFault_name(String fault_name) {
            this.fault_name = fault_name;
        }

        public List<FaultTypeMaster> getFaultTypes() {
            return FaultTypes;
        }

        public void setFaultTypes(List<FaultTypeMaster> faultTypes) {
            FaultTypes = faultTypes;
        }
    }

    public static class FaultTypeMaster {
        private String fault_id;
        private String fault_type;
        private String fault_type_id;

        public String getFault_type_id() {
            return fault_type_id;
        }

        public void setFault_type_id(String fault_type_id) {
            this.fault_type_id = fault_type_id;
        }

        public String getFault_id() {
            return fault_id;
        }

        public void setFault_id(String fault_id) {
            this.fault_id = fault_id;
        }

        public String getFault_type() {
            return fault_type;
        }

        public void setFault_type(String fault_type) {
            this.fault_type = fault_type;
        }
    }

    /**
     * Unlike getFaultTypeList, this has no null check, so a null list throws NullPointerException
     * at the loop. For names X and Y it returns [-- SELECT FAULT NAME --, X, Y].
     */
    public ArrayList<String> getFaultNameList(List<FaultNameMaster> lstFaultNames) {
        ArrayList<String> tempList = new ArrayList<String>();
        tempList.add("-- SELECT FAULT NAME --");
        for (FaultNameMaster objFaultName : lstFaultNames) {
            tempList.add(objFaultName.getFault_name());
        }
        return tempList;
    }

    public ArrayList<String> getFaultTypeList(List<FaultTypeMaster> lstFaultTypes) {
        ArrayList<String> tempList = new ArrayList<String>();
        tempList.add("-- SELECT FAULT TYPE --");
        // A null type list yields just the prompt: a fault with no types gives a one-item list,
        // and one with two types gives three items.
        if (lstFaultTypes != null) {
            for (FaultTypeMaster objFaultType : lstFaultTypes) {
                tempList.add(objFaultType.getFault_type());
            }
        }
        return tempList;
    }
}
