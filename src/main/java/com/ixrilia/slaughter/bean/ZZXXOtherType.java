/*
 * Holds two type-and-number pairs as strings. All four are set through the single constructor and
 * can then be read or replaced through getters and setters, with no checks.
 */
package com.ixrilia.slaughter.bean;

public class ZZXXOtherType {

    /**
     * Arguments are stored in order as firstType, firstNumber, secondType and secongNumber, and
     * nulls are kept as given; with no no-argument constructor, every instance needs all four
     * values up front.
     */
    public ZZXXOtherType(String firstType, String firstNumber, String secondType, String secongNumber) {
        this.firstType = firstType;
        this.firstNumber = firstNumber;
        this.secondType = secondType;
        this.secongNumber = secongNumber;
    }

    private String firstType;
    private String firstNumber;
    private String secondType;
    private String secongNumber;

    public String getFirstType() {
        return firstType;
    }

    public void setFirstType(String firstType) {
        this.firstType = firstType;
    }

    public String getFirstNumber() {
        return firstNumber;
    }

    public void setFirstNumber(String firstNumber) {
        this.firstNumber = firstNumber;
    }

    public String getSecondType() {
        return secondType;
    }

    public void setSecondType(String secondType) {
        this.secondType = secondType;
    }

    public String getSecongNumber() {
        return secongNumber;
    }

    public void setSecongNumber(String secongNumber) {
        this.secongNumber = secongNumber;
    }
}
