/*
 * Holds a user's internet service account state, mapped from JSON by Gson. Each field carries
 * @Expose, so each is kept even when Gson skips unannotated fields. The boxed types let a missing
 * key stay null instead of a default.
 */
package ru.pelverel.adrenalin.models.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IpService {

    @Expose
    @SerializedName("blocked")
    public Boolean blocked;
    @Expose
    @SerializedName("internet")
    public Boolean internet;
    @Expose
    @SerializedName("bonuses")
    public Integer bonuses;
    @Expose
    @SerializedName("cash")
    public Double cash;
    /**
     * The snake_case key childlike_dns is mapped onto the camelCase field.
     */
    @Expose
    @SerializedName("childlike_dns")
    public Boolean childlikeDns;
    @Expose
    @SerializedName("credit")
    public Double credit;
    @Expose
    @SerializedName("speed")
    public Integer speed;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("uid")
    public Integer uid;

    /**
     * bonuses and speed arrive as primitive int and are boxed, so an object built here never has
     * them null. The other wrapper arguments may still be null.
     */
    public IpService(Boolean blocked, Boolean internet, int bonuses, Double cash, Boolean childlikeDns, Double credit, int speed, String type, Integer uid) {
        this.blocked = blocked;
        this.internet = internet;
        this.bonuses = bonuses;
        this.cash = cash;
        this.childlikeDns = childlikeDns;
        this.credit = credit;
        this.speed = speed;
        this.type = type;
        this.uid = uid;
    }
}
