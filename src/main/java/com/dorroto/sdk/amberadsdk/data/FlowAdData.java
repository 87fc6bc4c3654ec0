package com.dorroto.sdk.amberadsdk.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A flow (own promotion) banner's click target and the campaign its install is credited to.
 */
@Keep
public class FlowAdData {

    @SerializedName("jump_link")
    public String jumpLink;
    @SerializedName("referrer_campaign")
    public String referrerCampaign;

    public String getJumpLink() {
        return jumpLink;
    }

    public String getReferrerCampaign() {
        return referrerCampaign;
    }
}
