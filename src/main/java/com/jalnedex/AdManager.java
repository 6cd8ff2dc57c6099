/*
 * Shows vivo SDK ads for a Cocos2d-x game activity: banner, interstitial, rewarded video and
 * native ads drawn into popup windows. Static request methods wrap a code, and for positioned ads
 * a parameter string, in a Message for a Handler that the instance creates in
 * initBannerAndInterstitial. AdHandler then calls the matching show or close method on the
 * Handler's thread. Native ads load asynchronously, and their listeners inflate a layout that
 * showNativeView fills by material mode. The popup windows are anchored to the shared
 * bannerContainer. A completed rewarded video is reported back to the game by evaluating a script
 * on the GL thread.
 */
package com.jalnedex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdManager {
	private UnifiedVivoBannerAd bannar;
	private UnifiedVivoInterstitialAd institial;
	public static FrameLayout bannerContainer;
	public static Context ctx = null;
	public static final String TAG = "ADManager";
	private VivoNativeAd mVivoNativeAd;
	private VivoNativeAd mPosVivoNativeAd;
	private VivoNativeAd mBannerNativeAd;
	/**
	 * Lazily created by getInstance; later calls return the same instance, whose fields hold the
	 * current SDK ad objects and popup windows.
	 */
	private static AdManager adsManager = null;
	/**
	 * Assigned only in initBannerAndInterstitial, so every static request method needs that call
	 * to have run first. The no-argument Handler binds to the calling thread's Looper, so messages
	 * are handled on that thread.
	 */
	private static Handler handler;
	private NativeResponse adItem;
	private NativeResponse adPosItem;
	private NativeResponse adBannerItem;
	protected AQuery mAQuery;	
	protected AQuery mPosAQuery;
	protected AQuery mBannerAQuery;	
	private VivoVideoAd mVideoAD;
	/**
	 * Shared video state written by the VideoAdListener in requestVideo. showVideo reads
	 * videoLoadOK, and videoAdClick counts completions since the last reward callback.
	 */
	public static boolean videoLoadOK = false;	
	public static boolean videoIsShow = false;
	public static int videoAdClick = 0;
	public static int mRawX;
	public static int mRawY;
	public static AdManager getInstance(){
		if(adsManager==null){
			adsManager = new AdManager();
		}
		return adsManager;
	}
	private YfPopupWindow bannerWindow;
	private YfPopupWindow insertWindow;
	private YfPopupWindow posWindow;
	private View bannerView;
	private NativeVideoView videoView;
	/**
	 * Message codes that AdHandler switches on. SHOW_NATIVEAD and SHOW_NATIVEAD_HALL lead to the
	 * same showNativeAd(ctx, false) call.
	 */
	private static final int SHOW_BANNER = 1009;
	private static final int SHOW_INTERSTITIAL = 1010;
	private static final int CLOSE_BANNER = 1011;
	private static final int SHOW_NATIVEAD = 1013;
	private static final int SHOW_NATIVEAD_HALL = 1014;
	private static final int CLOSE_NATIVEAD_POS = 1017;
	private static final int SHOW_VIDEOAD = 1015;
	private static final int SHOW_NATIVEAD_PARAM = 1016;
	/**
	 * Reset to 0 at the start of showNativeView and set to 2 only for the app material mode.
	 */
	private static int adDesplayType = 0;
	//规定NativaAD的参数的显示效果位置；
	private static int nativeWidth;//广告宽度
	private static int nativeHeight;//广告高度
	private static int nativeX;//x坐标
	private static int nativeY;//y坐标
	/**
	 * Top edge of the native banner popup: the y value from the parameter string plus
	 * AppActivity.BLACK_SIZE.
	 */
	private static int bannerY = 0;
	private static long nativeTime = 0;
	/**
	 * Only ever incremented by showNativeAd, so the interstitial switch there fires on the second
	 * call alone.
	 */
	private static int nativeAdCnt = 0;//切换插屏
	/**
	 * Each static request only queues a Message; the ad work runs later in AdHandler on the
	 * Handler's thread, not on the caller's thread.
	 */
	public static void showBannerStatic(){
		Message message = new Message();
		message.what = SHOW_BANNER;	
		handler.sendMessage(message);
	}
	public static void showInsertStatic(){
		Message message = new Message();
		message.what = SHOW_INTERSTITIAL;	
		handler.sendMessage(message);
	}
	public static void showNativeStatic(){
		Message message = new Message();
		message.what = SHOW_NATIVEAD;	
		handler.sendMessage(message);
	}
	public static void showNativeStaticHall(){
		Message message = new Message();
		message.what = SHOW_NATIVEAD_HALL;	
		handler.sendMessage(message);
	}
	/**
	 * The raw parameter string travels in the Bundle under the key "param", which AdHandler reads
	 * back before calling showNativeParamAd.
	 */
	public static void showNativeStaticParam(String param){
		Message message = new Message();	
		Bundle data = new Bundle();	
		data.putString("param", param);
		message.setData(data);
		message.what = SHOW_NATIVEAD_PARAM;	
		handler.sendMessage(message);
	}
	public static void closePosNativeStatic(){
		Message message = new Message();
		message.what = CLOSE_NATIVEAD_POS;	
		handler.sendMessage(message);
	}
	public static void showVideoStatic(){
		Message message = new Message();
		message.what = SHOW_VIDEOAD;	
		handler.sendMessage(message);
	}
	public static void closeBannerStatic(){
		Message message = new Message();
		message.what = CLOSE_BANNER;
		handler.sendMessage(message);
	}	
	/**
	 * ctx must be set before requestVideo, which casts AdManager.ctx to Activity, so the passed
	 * context must be an Activity. The Handler is created last, so static requests work only after
	 * this returns.
	 */
	public void initBannerAndInterstitial(Context context) {
		ctx = context;
		initBannar(context);
		initInsert(context);
		requestVideo();
		handler = new AdHandler();
	}
	/**
	 * Clears videoLoadOK and replaces mVideoAD with a new ad that starts loading at once. The
	 * listener flags drive showVideo, and both close callbacks call back in here, so a fresh video
	 * starts loading after each close.
	 */
	private void requestVideo()
	{
		Log.i(TAG, "startRequestVideo");	
		AdManager.videoLoadOK = false;
		final VideoAdParams.Builder builder =new VideoAdParams.Builder("YOUR_VIDEO_AD_POSITION_ID");	
		mVideoAD =new VivoVideoAd((Activity)AdManager.ctx,builder.build(),new VideoAdListener() {
		    @Override
		    public void onAdLoad() {	
				Log.i(TAG, "on Video AdLoad");
		    	AdManager.videoLoadOK = true;    	
		    }
		    @Override
		    public void onAdFailed(String reason) {
		    	Log.i(TAG, "on Video onAdFailed " + reason);		    	
		    	AdManager.videoIsShow = false;	
		    }
		    @Override
		    public void onVideoStart() {  
		    	Log.i(TAG, "on Video onVideoStart");   
		    	AdManager.videoIsShow = true;
		    }
		    @Override
		    public void onVideoCompletion() {
		    	Log.i(TAG, "on Video onVideoCompletion");
		    	AdManager.videoLoadOK = false;	
				AdManager.videoIsShow = false;
				// Counts a finished playback. The reward script runs only from
				// onVideoCloseAfterComplete, and only when this count is above zero.
				AdManager.videoAdClick++;
		    }
		    @Override
		    public void onVideoClose(int i) {
		    	Log.i(TAG, "on Video onVideoClose " + i);		    	
		    	AdManager.videoLoadOK = false;	   	
		    	// A close without completion reloads but never touches videoAdClick, so no reward
		    	// is sent.
		    	requestVideo();
		    }
		    @Override
		    public void onVideoCloseAfterComplete() {
		    	Log.i(TAG, "on Video onVideoCloseAfterComplete");		    
		    	AdManager.videoLoadOK = false;	   
		    	AdManager.videoIsShow = false;
		    	// Resetting the counter before the script runs gives one videoAdOk call per close,
		    	// however many completions were counted.
		    	if(AdManager.videoAdClick > 0)
		    	{
					AdManager.videoAdClick = 0;
					// The script is posted to the Cocos GL thread through runOnGLThread instead of
					// being evaluated on the SDK callback's thread.
					AppActivity.sharedInstance.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxJavascriptJavaBridge.evalString("globalVar.adScript.videoAdOk()");
						}
					});
		    	}
		    	requestVideo();
		    }
		    @Override
		    public void onVideoError(String s) {
		    	Log.i(TAG, "on Video onVideoError " + s);		    	
		    	AdManager.videoLoadOK = false;	
		    	AdManager.videoIsShow = false;	    
		    }
			@Override
			public void onFrequency() {
				Log.i(TAG, "on Video onFrequency");						
			}
			@Override
			public void onNetError(String s) {
				Log.i(TAG, "on Video onNetError " + s);		    	
				AdManager.videoLoadOK = false;	
				AdManager.videoIsShow = false;
			}
			@Override
			public void onRequestLimit() {
				Log.i(TAG, "on Video onRequestLimit");		
			}	    
		});    
		mVideoAD.loadAd();
	}
	/**
	 * Adds a full-width, wrap-content FrameLayout at the bottom centre of the activity's content.
	 * The SDK banner view goes into it, and every popup window uses it as the anchor for
	 * showAtLocation.
	 */
	public void initBannar(Context context) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		bannerContainer = new FrameLayout(context);
		Log.d(TAG, "on ttad initBanner");		
		((Activity)context).addContentView(bannerContainer, params);
	}
	/**
	 * Routes each message code to its instance method, always passing the static ctx.
	 */
	private class AdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SHOW_BANNER:
            	showBannerNativeAd(ctx);
                break;
            case SHOW_INTERSTITIAL:
            	showInsert(ctx);
                break;
            case CLOSE_BANNER:
            	closeBanner();
                break;
            case SHOW_NATIVEAD:
            	showNativeAd(ctx,false);
                break;
            case SHOW_NATIVEAD_HALL:
            	showNativeAd(ctx,false);
                break;
            case SHOW_NATIVEAD_PARAM:
           	 	Bundle data = msg.getData();
           	 	showNativeParamAd(ctx,data.getString("param"));
                break; 
            case SHOW_VIDEOAD:
            	showVideo();
                break;
            case CLOSE_NATIVEAD_POS:
            	closePosNativeAd();            	
                break;                
            }
        }
	}
	/**
	 * Dismisses the positioned native popup, then closeBanner also clears the SDK banner and the
	 * native banner popup.
	 */
	private void closePosNativeAd()
	{
		if(posWindow != null)
    	{
    		posWindow.setCloseFlag(true);
    		posWindow.dismiss();
    	}
    	closeBanner();
	}
	public void onResume() {
	}
	public void onPause() {
	}
	public boolean onBackPressed() {
		return false;
	}
	/**
	 * Hides and empties the container, destroys the current SDK banner, and dismisses the native
	 * banner popup. Wherever a popup is dismissed, setCloseFlag(true) comes right before dismiss.
	 */
	public void closeBanner() {
		Log.d(TAG, "on close banner");
		if(bannerContainer != null)
			bannerContainer.setVisibility(View.INVISIBLE);
		bannerContainer.removeAllViews();
		if(bannar != null)
			bannar.destroy();
		if(bannerWindow != null)
		{
			bannerWindow.setCloseFlag(true);
			bannerWindow.dismiss();
		}
	}
	
	/**
	 * Returns early when initBannar has not built the container yet. Otherwise it asks for a
	 * banner with an 18-second refresh interval, and the view is added to the container once the
	 * listener reports it ready.
	 */
	public void showBannar(Context context) {
		Log.d(TAG, "on show banner");	
		if(bannerContainer==null){
			Log.d(TAG, "on show banner bannerContainer is null");
			return;
		}
		AdParams.Builder builder = new AdParams.Builder("YOUR_BANNER_AD_POSITION_ID");
		builder.setRefreshIntervalSeconds(18);
		// Each call destroys the previous banner and builds a new one, whose reference closeBanner
		// destroys.
		if(bannar != null)
			bannar.destroy();
		bannar = new UnifiedVivoBannerAd((Activity) context,
				builder.build(),
				new UnifiedVivoBannerAdListener() {
					@Override
					public void onAdReady(@NonNull View view) {
						Log.i(TAG, "onBannerAdReady");
						// A ready SDK banner takes over from any native banner popup, which is
						// dismissed before the new view is added to the container.
						bannerView = view;
						if(AdManager.this.bannerWindow != null)
						{
							AdManager.this.bannerWindow.setCloseFlag(true);
							AdManager.this.bannerWindow.dismiss();
						}
						if(AdManager.this.bannerView != null)
							AdManager.bannerContainer.addView(AdManager.this.bannerView);
					}

					@Override
					public void onAdShow() {
						Log.i(TAG, "onBannerAdShow");
					}
					@Override
					public void onAdClose() {
						Log.i(TAG, "onBannerAdClose");
					}
					@Override
					public void onAdFailed(@NonNull VivoAdError vivoAdError) {
						Log.i(TAG, "onBannerAdFailed reason: "
								+ vivoAdError.getMsg() + ",code:" + vivoAdError.getCode());
					}

					@Override
					public void onAdClick() {
						Log.i(TAG, "onBannerAdClick");
					}					
				});
		bannar.loadAd();
		// The container is shown as soon as loading starts, before the listener has added any
		// view.
		bannerContainer.setVisibility(View.VISIBLE);
		Log.d(TAG, "on show banner end");
	}

	public void initInsert(Context context) {
	}
	/**
	 * Interstitial requests are drawn as a full-screen native ad through showNativeAd.
	 */
	public void showInsert(Context context) {
		Log.d(TAG, "on show insert");
		showNativeAd(context,true);
	}
	/**
	 * Plays the preloaded video only when the listener has marked it loaded. Otherwise it starts a
	 * new load and falls back at once: a short toast with Common.NO_AD_TOAST_STR when
	 * Common.AD_VEDEO_INSERT_TYPE is 2, else an SDK interstitial.
	 */
	public void showVideo()
	{
		Log.i(TAG, "onShowVideo");	
		if(videoLoadOK && mVideoAD != null)
		{
			Log.i(TAG, "mVideoADResponse is notNUll startPlay");	
			mVideoAD.showAd((Activity) AdManager.ctx);
		}
		else
		{
			requestVideo();			
			if(Common.AD_VEDEO_INSERT_TYPE == 2)
			{
				Toast.makeText(AdManager.ctx, Common.NO_AD_TOAST_STR, Toast.LENGTH_SHORT).show();
			}
			else
				showInsertAd(AdManager.ctx);
		}
	}
	/**
	 * Builds a new interstitial on each call and shows it from onAdReady, so the ad appears as
	 * soon as it finishes loading.
	 */
	public void showInsertAd(Context context) {
		Log.i(TAG, "showInsertAd");
		final AdParams.Builder builder = new AdParams.Builder("YOUR_INTERSTITIAL_AD_POSITION_ID");
		institial = new UnifiedVivoInterstitialAd((Activity) context,new UnifiedVivoInterstitialAdListener() {
			@Override
			public void onAdReady() {
				Log.i(TAG, "onInsertAdReady");
				if(institial != null)
					institial.showAd();
			}

			@Override
			public void onAdShow() {
				Log.i(TAG, "onInsertAdShow");
			}

			@Override
			public void onAdFailed(VivoAdError vivoAdError) {
				Log.i(TAG, "onInsertAdFailed " + vivoAdError.getMsg() + ",code:" + vivoAdError.getCode());
			}

			@Override
			public void onAdClose() {
				Log.i(TAG, "onInsertAdClose");
			}

			@Override
			public void onAdClick() {
				Log.i(TAG, "onInsertAdClick");
			}					
		}, builder.build());
		institial.loadAd();
	}
	/**
	 * Splits "type_x_y_width_height" on underscores and truncates each number toward zero after
	 * parsing it as a double. Type 1 reads only y, for a full-width native banner. Type 2 reads
	 * all four, for a sized native popup, and also starts the SDK banner. Example:
	 * "2_100.7_40_300_200" gives nativeX 100, nativeY 40 + BLACK_SIZE, and a 300 by 200 window. A
	 * non-numeric field throws NumberFormatException, and too few fields throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void showNativeParamAd(Context context,String param)
	{	
		Log.d(TAG, "on nativeAdReq");
		// type_x_y_width_height
		String[] adData = param.split("_");
		if(adData == null || adData.length <= 0)
			return;
		int mType = Integer.parseInt(adData[0]);
		if(mType == 1)//banner type
		{
			// Only adData[2] is used for type 1, so "1_0_900" sets bannerY to 900 + BLACK_SIZE.
			bannerY = ((int)Double.parseDouble(adData[2]) + AppActivity.BLACK_SIZE);
			final NativeAdParams.Builder nativeAdParamsBuilder = new NativeAdParams.Builder("YOUR_NATIVE_AD_POSITION_ID");
			mBannerNativeAd = new VivoNativeAd((Activity) context,nativeAdParamsBuilder.build(), new NativeAdListener() {
			    @Override
			    public void onADLoaded(List<NativeResponse> adList) {
			    	if(adList != null && adList.size() > 0 && adList.get(0) != null)
			    	{				    			    		
			    		adBannerItem = adList.get(0);
			    		showPosBannerNAD();
			    	}
			    }  
			    @Override
			    public void onNoAD(AdError adError) {
			    	Log.d(TAG, "showNativeAd onNoAD " + adError.getErrorMsg() + ",code:" + adError.getErrorCode());	
			    }
				@Override
				public void onClick(NativeResponse nativeResponse) {
				}
			});
			mBannerNativeAd.loadAd();
		}
		else if(mType == 2)//app type
		{
			nativeX = (int)Double.parseDouble(adData[1]);
			nativeY = (int)Double.parseDouble(adData[2]) + AppActivity.BLACK_SIZE;
			nativeWidth = (int)Double.parseDouble(adData[3]);
			nativeHeight = (int)Double.parseDouble(adData[4]);
			final NativeAdParams.Builder nativeAdParamsBuilder = new NativeAdParams.Builder("YOUR_NATIVE_AD_POSITION_ID");
			mPosVivoNativeAd = new VivoNativeAd((Activity) context,nativeAdParamsBuilder.build(), new NativeAdListener() {
			    @Override
			    public void onADLoaded(List<NativeResponse> adList) {
			    	if(adList != null && adList.size() > 0 && adList.get(0) != null)
			    	{				    			    		
			    		adPosItem = adList.get(0);
			    		showPosNAD();
			    	}
			    }  
			    @Override
			    public void onNoAD(AdError adError) {
			    	Log.d(TAG, "showNativeAd onNoAD");	
			    }
				@Override
				public void onClick(NativeResponse nativeResponse) {
				}
			});
			mPosVivoNativeAd.loadAd();
			// Type 2 shows the bottom SDK banner as well as the positioned native popup.
			showBannar(AdManager.ctx);
		}
	}
	/**
	 * Shows the loaded native banner in a full-width popup at (0, bannerY), whose height is the
	 * space left below bannerY, capped at 180. Example: HEIGHT 1280 and bannerY 1000 leave 280,
	 * which is cut to 180; bannerY 1200 gives 80.
	 */
	private void showPosBannerNAD()
	{							
		if(adBannerItem == null) {
			return;
		}
		View logo_view = LayoutInflater.from(ctx).inflate(R.layout.native_banners_layout, null);
		// Asks for immersive mode with the navigation bar hidden on the popup's content view.
		logo_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		int diffHeight = (AppActivity.HEIGHT - bannerY);
		if(diffHeight > 180)
			diffHeight = 180;
		Log.d(TAG, "on showNAD4 adBannerItem adType" + adBannerItem.getAdType() + ",desc:" + adBannerItem.getDesc() + ",iconUrl:" 
				+ adBannerItem.getIconUrl() + ",imgUrl:" + adBannerItem.getImgUrl() + ",title:" + adBannerItem.getTitle() + ",appStatus:" + adBannerItem.getAPPStatus() + ",diff:" + diffHeight 
				+ ",height:" + AppActivity.HEIGHT + ",bannerY:" + bannerY);		
		// The old popup is dismissed before its reference is replaced; otherwise it would stay on
		// screen with no reference left to close it.
		if(bannerWindow != null)
		{
			bannerWindow.setCloseFlag(true);
			bannerWindow.dismiss();
		}
		bannerWindow = new YfPopupWindow(logo_view, ViewGroup.LayoutParams.MATCH_PARENT,diffHeight, true);
		bannerWindow.setTouchable(true); 
		bannerWindow.setOutsideTouchable(false); 
		bannerWindow.setFocusable(false);
		bannerWindow.showAtLocation(AdManager.bannerContainer, Gravity.NO_GRAVITY,0, bannerY);
		mBannerAQuery = new AQuery(logo_view);
		showNativeView(bannerWindow,adBannerItem,logo_view,mBannerAQuery, 1);	
	}
	/**
	 * Shows the loaded positioned native ad in a popup of nativeWidth by nativeHeight at (nativeX,
	 * nativeY), the values parsed by showNativeParamAd, and renders it as type 2.
	 */
	private void showPosNAD()
	{							
		if(adPosItem == null) {
			return;
		}
		View logo_view = LayoutInflater.from(ctx).inflate(R.layout.native_param_layout, null);
		logo_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);		
		Log.d(TAG, "on showNAD4 adPosItem adType" + adPosItem.getAdType() + ",desc:" + adPosItem.getDesc() + ",iconUrl:" 
				+ adPosItem.getIconUrl() + ",imgUrl:" + adPosItem.getImgUrl() + ",title:" + adPosItem.getTitle() + ",appStatus:" + adPosItem.getAPPStatus());		
		if(posWindow != null)
		{
			posWindow.setCloseFlag(true);
			posWindow.dismiss();
		}
		posWindow = new YfPopupWindow(logo_view, nativeWidth,nativeHeight, true);
		posWindow.setTouchable(true); 
		posWindow.setOutsideTouchable(false); 
		posWindow.setFocusable(false);
		posWindow.showAtLocation(AdManager.bannerContainer, Gravity.NO_GRAVITY,nativeX, nativeY);
		mPosAQuery = new AQuery(logo_view);
		showNativeView(posWindow,adPosItem,logo_view,mPosAQuery, 2);	
	}
	/**
	 * Fills one inflated layout by the ad's material mode: 4 is video, -1 is app, 1 is
	 * multi-image, 2 is single image, and any other value is the plain app layout. Each branch
	 * shows one container and hides the others, binds the close button to dismiss the given
	 * window, and registers a VivoNativeAdContainer for clicks. type is 0 for the full-screen
	 * insert, 1 for the banner and 2 for the positioned popup.
	 */
	private void showNativeView(final YfPopupWindow nativeWindow,NativeResponse adItem,View logo_view,AQuery mAquery, final int type)
	{
		adDesplayType = 0;
		if (adItem.getMaterialMode() == 4) {// 视频流媒体
			// 显示advideo容器
			mAquery.id(R.id.app_video_container).visible();
			mAquery.id(R.id.ad_container).gone();
			mAquery.id(R.id.app_ad_container).gone();
			showNativeVideo(logo_view,
					(VivoNativeAdContainer) logo_view.findViewById(R.id.vn_container), adItem,mAquery);
		} else if (adItem.getMaterialMode() == -1) {// app类型
			adDesplayType = 2;
			mAquery.id(R.id.close_logo_app).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
			    	nativeWindow.setCloseFlag(true);
			    	nativeWindow.dismiss();
				}
			});

			mAquery.id(R.id.app_video_container).gone();
			mAquery.id(R.id.ad_container).gone();
			mAquery.id(R.id.app_ad_container).visible();
			mAquery.id(R.id.img_logo).image(adItem.getIconUrl(), false, true).getView().setVisibility(View.VISIBLE);
			mAquery.id(R.id.text_name).text(adItem.getTitle()).getView().setVisibility(View.VISIBLE);
			mAquery.id(R.id.text_desc).text(adItem.getDesc()).getView().setVisibility(View.VISIBLE);
			renderAdLogoAndTag((ImageView) logo_view.findViewById(R.id.iv_ad_mark_logo),(TextView) logo_view.findViewById(R.id.tv_ad_mark_text),R.id.iv_ad_mark_logo,adItem,mAquery);
			adItem.registerView(
					(VivoNativeAdContainer) logo_view.findViewById(R.id.vn_container2),
					null,
					null);// 点击下载按钮
		} else if (adItem.getMaterialMode() == 1) {// 多图模式
			mAquery.id(R.id.close_logo).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
			    	nativeWindow.setCloseFlag(true);
			    	nativeWindow.dismiss();
				}
			});
			mAquery.id(R.id.app_video_container).gone();				
			mAquery.id(R.id.ad_container).visible();
			mAquery.id(R.id.app_ad_container).gone();
			mAquery.id(R.id.app_info).gone();
			mAquery.id(R.id.app_bg).gone();	
			// A banner with an icon skips the image area and relies on the icon row added just
			// below.
			if(type == 1 && !TextUtils.isEmpty(adItem.getIconUrl()))
			{
				
			}
			else
			{
				mAquery.id(R.id.ll_multi_image).visible();
				// The multi-image branch reads list indexes 0 to 2, so it needs at least three
				// image URLs; fewer throw IndexOutOfBoundsException.
				mAquery.id(R.id.iv_image).image(adItem.getImgUrl().get(0), false, true);
				mAquery.id(R.id.iv_image1).image(adItem.getImgUrl().get(1), false, true);
				mAquery.id(R.id.iv_image2).image(adItem.getImgUrl().get(2), false, true);
			}
			// The icon, title and description row appears whenever an icon URL exists, except in
			// the positioned popup (type 2).
			if(!TextUtils.isEmpty(adItem.getIconUrl()) && type != 2)
			{
				mAquery.id(R.id.app_info).visible();	
				mAquery.id(R.id.img_logo_web).image(adItem.getIconUrl(), false, true).getView().setVisibility(View.VISIBLE);
				mAquery.id(R.id.text_name_web).text(adItem.getTitle()).getView().setVisibility(View.VISIBLE);
				mAquery.id(R.id.text_desc_web).text(adItem.getDesc()).getView().setVisibility(View.VISIBLE);
			}
			renderAdLogoAndTag((ImageView) logo_view.findViewById(R.id.iv_web_ad_mark_logo),(TextView) logo_view.findViewById(R.id.tv_web_ad_mark_text),R.id.iv_web_ad_mark_logo,adItem,mAquery);
			adItem.registerView(
					(VivoNativeAdContainer) logo_view.findViewById(R.id.vn_container3),
					null,
					null);// 点击下载按钮				
		} else if (adItem.getMaterialMode() == 2) {// 单图模式
			mAquery.id(R.id.close_logo).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
			    	nativeWindow.setCloseFlag(true);
			    	nativeWindow.dismiss();
				}
			});
			mAquery.id(R.id.app_video_container).gone();		
			mAquery.id(R.id.ad_container).visible();
			mAquery.id(R.id.app_ad_container).gone();
			mAquery.id(R.id.ll_multi_image).gone();
			if(type == 1 && !TextUtils.isEmpty(adItem.getIconUrl()))
			{
				
			}
			else
			{
				mAquery.id(R.id.app_bg).visible();	
				mAquery.id(R.id.app_info).gone();
				// Reads the first image URL, so this branch needs a non-empty image list.
				mAquery.id(R.id.app_bg).image(adItem.getImgUrl().get(0), false, true);
			}
			
			if(!TextUtils.isEmpty(adItem.getIconUrl()) && type != 2)
			{
				mAquery.id(R.id.app_info).visible();	
				mAquery.id(R.id.img_logo_web).image(adItem.getIconUrl(), false, true).getView().setVisibility(View.VISIBLE);
				mAquery.id(R.id.text_name_web).text(adItem.getTitle()).getView().setVisibility(View.VISIBLE);
				mAquery.id(R.id.text_desc_web).text(adItem.getDesc()).getView().setVisibility(View.VISIBLE);
			}
			renderAdLogoAndTag((ImageView) logo_view.findViewById(R.id.iv_web_ad_mark_logo),(TextView) logo_view.findViewById(R.id.tv_web_ad_mark_text),R.id.iv_web_ad_mark_logo,adItem,mAquery);
			adItem.registerView(
					(VivoNativeAdContainer) logo_view.findViewById(R.id.vn_container3),
					null,
					null);// 点击下载按钮
		} else {// 普通模式
			mAquery.id(R.id.close_logo_app).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
			    	nativeWindow.setCloseFlag(true);
			    	nativeWindow.dismiss();
				}
			});
			
			mAquery.id(R.id.app_video_container).gone();
			mAquery.id(R.id.ad_container).gone();
			mAquery.id(R.id.app_ad_container).visible();
			mAquery.id(R.id.img_logo).image(adItem.getIconUrl(), false, true).getView().setVisibility(View.VISIBLE);
			mAquery.id(R.id.text_name).text(adItem.getTitle()).getView().setVisibility(View.VISIBLE);
			mAquery.id(R.id.text_desc).gone();
			renderAdLogoAndTag((ImageView) logo_view.findViewById(R.id.iv_ad_mark_logo),(TextView) logo_view.findViewById(R.id.tv_ad_mark_text),R.id.iv_ad_mark_logo,adItem,mAquery);
			adItem.registerView(
					(VivoNativeAdContainer) logo_view.findViewById(R.id.vn_container2),
					null,
					null);// 点击下载按钮
		}			
	}
	/**
	 * On the second call ever, and only when Common.AD_NATIVE_INSERT_TYPE is 1, an SDK
	 * interstitial is shown instead. Otherwise a native ad is loaded, and its first result is
	 * shown full-screen through showNAD.
	 */
	public void showNativeAd(final Context context,boolean enableInsert) {
		nativeAdCnt++;
		if(Common.AD_NATIVE_INSERT_TYPE == 1 && nativeAdCnt == 2)
		{
			showInsertAd(ctx);
			return;
		}
		Log.d(TAG, "on show nativeAd");
		final NativeAdParams.Builder nativeAdParamsBuilder = new NativeAdParams.Builder("YOUR_NATIVE_AD_POSITION_ID");
		mVivoNativeAd = new VivoNativeAd((Activity) context,nativeAdParamsBuilder.build(), new NativeAdListener() {
		    @Override
		    public void onADLoaded(List<NativeResponse> adList) {
		    	if(adList != null && adList.size() > 0 && adList.get(0) != null)
		    	{				    			    		
		    		adItem = adList.get(0);
		    		// Ad flags 2, 3 and 5 are passed on as imgFlag with useNAD 0. Flag 6 becomes
		    		// (1, 1), which turns on the image check in showNAD, and every other flag
		    		// becomes (1, 0).
		    		if(Common.getAdFlag()==3||Common.getAdFlag()==5||Common.getAdFlag()==2) {
		    			showNAD(Common.getAdFlag(),0);
		    			return;
		    		}
		    		if(Common.getAdFlag()==6) {
		    			showNAD(1,1);
		    			return;
		    		}
		    		showNAD(1,0);
		    	}
		    	else
		    	{
					Log.i(TAG, "showNativeAd NOADReturn");
		    	}
		    }

		    @Override
		    public void onNoAD(AdError adError) {
		    	Log.d(TAG, "showNativeAd onNoAD");	
		    }
			@Override
			public void onClick(NativeResponse nativeResponse) {
			}
		});
		mVivoNativeAd.loadAd();
	}
	private void showNAD(int imgFlag,int useNAD)
	{							 		
		if(adItem == null) {
			return;
		}
		// With useNAD 1, an ad of type 2 that has no image URLs falls back to an SDK interstitial
		// instead of being drawn.
		if(adItem.getAdType()==2 && (adItem.getImgUrl()==null ||adItem.getImgUrl().size()==0) && useNAD==1) {
			showInsertAd(ctx);
			return ;
		}
		View logo_view = LayoutInflater.from(ctx).inflate(R.layout.native_insert_layout, null);
		logo_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		Log.d(TAG, "on showNAD4 adItem adType" + adItem.getAdType() + ",desc:" + adItem.getDesc() + ",iconUrl:" 
				+ adItem.getIconUrl() + ",imgUrl:" + adItem.getImgUrl() + ",title:" + adItem.getTitle() + ",appStatus:" + adItem.getAPPStatus());		
		// Full-screen popup at (0, 0) over the banner container, rendered as type 0.
		insertWindow = new YfPopupWindow(logo_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		insertWindow.setTouchable(true); 
		insertWindow.setOutsideTouchable(false); 
		insertWindow.setFocusable(false);
		insertWindow.showAtLocation(AdManager.bannerContainer, Gravity.NO_GRAVITY,0, 0);
		mAQuery = new AQuery(logo_view);
		showNativeView(insertWindow,adItem,logo_view,mAQuery, 0);			

	}
	/**
	 * Registers the container, install button and video view with the ad before starting playback.
	 * The media listener only logs events.
	 */
	private void showNativeVideo(View logo_view,
			VivoNativeAdContainer advideo_container,
			NativeResponse adItem,AQuery mAquery) {
		videoView = (NativeVideoView) logo_view
				.findViewById(R.id.nvv_video);
		Button butVideo_install = (Button) logo_view.findViewById(R.id.btn_install);// 安装/下载按钮
		TextView tvVideo_title = (TextView) logo_view.findViewById(R.id.tv_title);// 标题
		tvVideo_title.setText(adItem.getTitle());// 标题
		renderAdLogoAndTag((ImageView) logo_view.findViewById(R.id.iv_video_ad_mark_logo),(TextView) logo_view.findViewById(R.id.tv_video_ad_mark_text),R.id.iv_video_ad_mark_logo,adItem,mAquery);
		adItem.registerView(advideo_container, null, butVideo_install, videoView);
		videoView.start();

		videoView.setMediaListener(new MediaListener() {
			@Override
			public void onVideoStart() {
				Log.v(TAG, "onNativeVideoStart");
			}
			public void onVideoPause() {
				Log.v(TAG, "onNativeVideoPause");
			}
			public void onVideoPlay() {
				Log.v(TAG, "onNativeVideoPlay");
			}
			public void onVideoError(VivoAdError error) {
				Log.e(TAG, "onVideoError code:"+error.getCode()+",msg:"+error.getMsg());			    	
			}
			public void onVideoCompletion() {
				Log.v(TAG, "onNativeVideoCompletion");					
			}
		});
	}
	/**
	 * Goes to the SDK banner path through showBannar, using the stored ctx rather than the context
	 * argument.
	 */
	public void showBannerNativeAd(Context context) {
		Log.d(TAG, "on show showBannerNativeAd");
		showBannar(ctx);
	}
	
	/**
	 * Chooses the ad mark in order: the SDK logo bitmap, then the mark image URL loaded through
	 * AQuery into viewId, then a text label. The label uses the mark text if set, else the ad tag,
	 * else the default "广告". viewId must be the id of imgLogo, since the URL branch shows the
	 * image through that id.
	 */
	private void renderAdLogoAndTag(ImageView imgLogo, TextView tvNativeAdTag,int viewId,NativeResponse videoNativeResponse,AQuery mAquery)
	{
		if (videoNativeResponse.getAdLogo() != null) { //优先展示Logo
			imgLogo.setVisibility(View.VISIBLE);
			tvNativeAdTag.setVisibility(View.GONE);
			imgLogo.setImageBitmap(videoNativeResponse.getAdLogo());
		} else if (!TextUtils.isEmpty(videoNativeResponse.getAdMarkUrl())) { //尝试加载 网络角标图片
			tvNativeAdTag.setVisibility(View.GONE);
			mAquery.id(viewId).image(videoNativeResponse.getAdMarkUrl()).getView().setVisibility(View.VISIBLE);
		} else {	//Logo、网络角标都不可用，则用文本角标
			String adTag = "广告";
			if (!TextUtils.isEmpty(videoNativeResponse.getAdMarkText())) { //展示角标TXT
				adTag = videoNativeResponse.getAdMarkText();
			} else if (!TextUtils.isEmpty(videoNativeResponse.getAdTag())) { //展示广告标签
				adTag = videoNativeResponse.getAdTag();
			}
			tvNativeAdTag.setVisibility(View.VISIBLE);
			imgLogo.setVisibility(View.GONE);
			tvNativeAdTag.setText(adTag);
		}
	}
}
