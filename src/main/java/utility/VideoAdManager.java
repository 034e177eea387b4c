/*
 * Keeps one rewarded video ad instance from Mobile Ads per manager along with the context last
 * used to get it, and can record in the local variable store that a video ad was watched.
 */
package utility;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import constants.EVariable;

import db.DAO;

public class VideoAdManager {

    private RewardedVideoAd mRewardedVideoAd;
    Context context=null;

    public VideoAdManager() {
    }

    public void makeRewardedVideoAd(Context context) {

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        this.context = context;
    }

    /**
     * Creates the ad instance only on first use and then reuses it, while the stored context is
     * replaced on every call.
     */
    public RewardedVideoAd getRewardedVideoAd(Context context) {
        if (mRewardedVideoAd == null) {
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        }
        this.context = context;
        return mRewardedVideoAd;
    }

    /**
     * Inserts the flag only when no value is stored yet, so repeated calls add no second row; it
     * uses the context from the last make or get call.
     */
    private void saveVideoVariable(){
        DAO dao = new DAO(context);
        String existing = dao.getVariableValue(EVariable.VIDEO_AD_WATCHED);
        if(existing == null || existing.trim().length()==0){
            dao.prepareAndFireInsertQuery(EVariable.VIDEO_AD_WATCHED,"true");
        }
    }

}
