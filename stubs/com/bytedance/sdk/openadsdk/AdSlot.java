package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for Pangle's AdSlot (outside code): what a load asks for.
 */
public class AdSlot {

    private final String mCodeId;
    private final float mExpressViewWidth;
    private final float mExpressViewHeight;
    private final int mImageWidth;
    private final int mImageHeight;
    private final int mAdCount;
    private final boolean mSupportDeepLink;
    private final String mUserId;
    private final String mBid;
    private final int mOrientation;

    private AdSlot(Builder builder) {
        mCodeId = builder.mCodeId;
        mExpressViewWidth = builder.mExpressViewWidth;
        mExpressViewHeight = builder.mExpressViewHeight;
        mImageWidth = builder.mImageWidth;
        mImageHeight = builder.mImageHeight;
        mAdCount = builder.mAdCount;
        mSupportDeepLink = builder.mSupportDeepLink;
        mUserId = builder.mUserId;
        mBid = builder.mBid;
        mOrientation = builder.mOrientation;
    }

    public String getCodeId() {
        return mCodeId;
    }

    public static class Builder {
        private String mCodeId;
        private float mExpressViewWidth;
        private float mExpressViewHeight;
        private int mImageWidth;
        private int mImageHeight;
        private int mAdCount = 1;
        private boolean mSupportDeepLink;
        private String mUserId;
        private String mBid;
        private int mOrientation;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mExpressViewWidth = width;
            mExpressViewHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mImageWidth = width;
            mImageHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mAdCount = adCount;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            mSupportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setUserID(String userId) {
            mUserId = userId;
            return this;
        }

        public Builder withBid(String bid) {
            mBid = bid;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
