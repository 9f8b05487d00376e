/*
 * Holds one order's data as plain fields with a getter and setter each; none of the setters checks
 * its value.
 */
package com.zaltador.bjsdk_mainland_new.model.entity;

/**
 * An order waiting for the player's real-name authentication.
 */
public class ChargeInfo {
    private String orderSerial;
    private String productId;
    private String productName;
    private int count;
    private double money;
    private String serverId;
    private String roleId;

    public String getOrderSerial() { return orderSerial; }
    public void setOrderSerial(String orderSerial) { this.orderSerial = orderSerial; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public double getMoney() { return money; }
    public void setMoney(double money) { this.money = money; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }

    @Override
    public String toString() {
        // Leaves out serverId and roleId, and a null field prints as "null". For example, order
        // "A1", product "p", name "Gem", count 2 and money 6.0 give "ChargeInfo{A1, p, Gem, 2,
        // 6.0}".
        return "ChargeInfo{" + orderSerial + ", " + productId + ", " + productName + ", " + count + ", " + money + "}";
    }
}
