/*
 * Callback that assigns an employee name and id at a position, or removes one by position and
 * sub-position.
 */
package com.fenvidor.facility.callbacks;

public interface EmpDepCallback {
    void assignEmp(String empName, String empId, int position);
    void assignEmpList(String empName, String empId, int position);
    void removeEmp(int position, int subPosition);
}
