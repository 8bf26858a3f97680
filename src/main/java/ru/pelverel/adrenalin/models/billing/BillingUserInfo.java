/*
 * Wrapper whose single field is read from the JSON key ipService.
 */
package ru.pelverel.adrenalin.models.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillingUserInfo {

    @Expose
    @SerializedName("ipService")
    public IpService ipService;
}
