/*
 * Holds one set of settings: address, port, type, gate number, spinner position and a
 * three-character flag string.
 */
package kr.co.calleno.roommanagementsystem;

class RoomManagementItem {
    public String mIP;
    public int mPort;
    public int mType;
    public int mGateNo;
    public int mGender;
    public String mLocType;
}
