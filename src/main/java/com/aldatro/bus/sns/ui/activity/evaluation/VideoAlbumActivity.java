/*
 * Shows one video album: onCreate reads the album id from the "content_id" extra and has a
 * VideoAlbumControl load it. The control answers through the IVideoAlbumListener made in
 * createListener, which moves the empty container between loading, retry and hidden, and adds a
 * header fragment and a video list fragment. The bottom bar shares the album and toggles
 * collection. A logged-out collect tap opens the login page and sets mLoginType, so the toggle
 * runs when a LoginEvent arrives, unless the login page's result comes back first.
 */
package com.aldatro.bus.sns.ui.activity.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anzogame.UMengAgent;
import com.anzogame.base.AppEngine;
import com.anzogame.base.ThemeUtil;
import com.anzogame.music.activity.PlayerBindBaseActivity;
import com.anzogame.utils.ToastUtil;
import com.anzogame.utils.UiUtils;
import com.aldatro.bus.base.bean.MediaAlbumBean;
import com.aldatro.bus.base.bean.VideoAlbumListBean;
import com.aldatro.bus.base.event.LoginEvent;
import com.aldatro.bus.sns.R;
import com.aldatro.bus.sns.control.IVideoAlbumListener;
import com.aldatro.bus.sns.control.VideoAlbumControl;
import com.aldatro.bus.sns.tools.BookAlbumShareHelper;
import com.aldatro.bus.sns.ui.fragment.MediaAlbumFragment;
import com.aldatro.bus.sns.ui.fragment.MediaVideoFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频专辑
 *
 */
public class VideoAlbumActivity extends PlayerBindBaseActivity {
    private FrameLayout mEmptyLayout;
    private View mRetryView;
    private VideoAlbumControl mControl;
    private IVideoAlbumListener mMediaAlbumListener;
    private String mAlbumId;
    private TextView mCollectTv;
    private TextView mAddPlanTv;
    private FrameLayout mAddPlanLayout;
    private View.OnClickListener mClickListener;
    private View mPlanDivView;
    /**
     * GOTO_LOGIN_INIT means nothing waits on login; GOTO_LOGIN_COLLECT marks a collect toggle to
     * run on the next LoginEvent.
     */
    private final int GOTO_LOGIN_INIT = 1001;
    private final int GOTO_LOGIN_COLLECT = 1002;
    /**
     * Set to GOTO_LOGIN_COLLECT by a logged-out collect tap; cleared after the toggle or when
     * request 100 returns.
     */
    private int mLoginType = GOTO_LOGIN_INIT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setActionBar();
        setContentView(R.layout.activity_video_album);
        setTitle("播单");
        // createListener has to run before initView, because initView hands mClickListener to the
        // buttons; in the other order they would get null.
        createListener();
        initView();

        Intent intent = this.getIntent();
        // If the extra is absent, mAlbumId stays null and the control receives null.
        if (intent != null) {
            mAlbumId = intent.getStringExtra("content_id");
        }

        mControl = new VideoAlbumControl(this);
        // The listener is attached before getVideoAlbumData, so callbacks from the first load
        // already reach the views.
        mControl.setMediaAlbumListener(mMediaAlbumListener);
        // Needed for onLoginEventBus to receive LoginEvents on the main thread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        getVideoAlbumData();
        UMengAgent.onEvent(this, this.getResources().getString(R.string.f_yybtj_explore_animationlist));
    }

    private void initView() {
        mEmptyLayout = findViewById(R.id.media_empty_container);
        mCollectTv = findViewById(R.id.books_bot_left_tv);
        mAddPlanLayout = findViewById(R.id.books_bot_add_layout);
        mAddPlanTv = findViewById(R.id.books_bot_add);
        mPlanDivView = findViewById(R.id.books_bot_div);
        findViewById(R.id.books_bot_right_tv).setOnClickListener(mClickListener);
        mCollectTv.setOnClickListener(mClickListener);
        // Hidden from the start; setAddPlanData restyles this bar but leaves its visibility alone.
        mAddPlanLayout.setVisibility(View.GONE);
    }

    private void getVideoAlbumData() {
        mControl.getAllAlbumInfo(mAlbumId);
    }

    private void addErrorView() {
        // Inflated and wired to the click listener only on the first error, then reused.
        if (mRetryView == null) {
            mRetryView = LayoutInflater.from(this).inflate(R.layout.global_retry_loading, null, false);
            mRetryView.setVisibility(View.VISIBLE);
            mRetryView.findViewById(R.id.global_retry_loading).setOnClickListener(mClickListener);
        }

        mEmptyLayout.setVisibility(View.VISIBLE);
        // Removing all views first also detaches mRetryView from a previous add, since adding a
        // view that still has a parent throws IllegalStateException.
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(mRetryView);
    }

    private void addLoadingView() {
        // A fresh loading view is inflated each time.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.global_empty_loading, null, false);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
    }

    private void addMediaAlbumView(MediaAlbumBean.MediaAlbumDetail mediaAlbumInfo) {
        mEmptyLayout.removeAllViews();
        mEmptyLayout.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MediaAlbumFragment mediaAlbumFragment = new MediaAlbumFragment();
        mediaAlbumFragment.setAlbumData(mediaAlbumInfo);
        // Each call adds another MediaAlbumFragment to the header container; nothing is replaced.
        transaction.add(R.id.media_header_container, mediaAlbumFragment);
        transaction.commit();
    }

    private void addMediaListView(List<VideoAlbumListBean.VideoAlbumSingle> mediaList) {
        mEmptyLayout.removeAllViews();
        mEmptyLayout.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MediaVideoFragment mediaVideoFragment = new MediaVideoFragment();
        // The album id reaches the fragment through its arguments under "content_id"; the videos
        // and the control are passed by setters.
        Bundle bundle = new Bundle();
        bundle.putString("content_id", mAlbumId);
        mediaVideoFragment.setVideoListData(mediaList);
        mediaVideoFragment.setVideoAlbumControl(mControl);
        mediaVideoFragment.setArguments(bundle);
        transaction.add(R.id.media_list_container, mediaVideoFragment);
        transaction.commit();
    }


    private void setCollectionData(int isCollect) {
        // Only the value 1 shows the collected icon and "已收藏"; 0 or anything else shows the grey
        // icon and "收藏".
        if (isCollect == 1) {
            mCollectTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xq_collection_p, 0, 0, 0);
            mCollectTv.setText("已收藏");
        } else {
            mCollectTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xq_collection_huise_d, 0, 0, 0);
            mCollectTv.setText("收藏");
        }
    }

    private void setAddPlanData(int isAddPlan) {
        // For 1 the bar shows the remove text, icon and style on a transparent background with the
        // divider; other values show the add style on the theme colour and hide the divider.
        if (isAddPlan == 1) {
            mAddPlanTv.setText("从计划中移除");
            mAddPlanLayout.setBackgroundColor(this.getResources().getColor(R.color.transparent));
            mAddPlanTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_sheet_delete, 0, 0, 0);
            mAddPlanTv.setTextAppearance(this, R.style.textRemovePlan);
            mPlanDivView.setVisibility(View.VISIBLE);
        } else {
            mAddPlanTv.setText("加入计划");
            mAddPlanLayout.setBackgroundColor(ThemeUtil.getTextColor(this, R.attr.b_22));
            mAddPlanTv.setTextAppearance(this, R.style.textAddPlan);
            mAddPlanTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mPlanDivView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEventBus(LoginEvent event) {
        // Only a collect tap made while logged out is finished here; resetting afterwards keeps a
        // second login from toggling again.
        switch (mLoginType) {
            case GOTO_LOGIN_COLLECT:
                mControl.changeCollection();
                mLoginType = GOTO_LOGIN_INIT;
                break;
            default:
                break;
        }
    }


    private void createListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.global_retry_loading) {
                    getVideoAlbumData();
                } else if (id == R.id.books_bot_left_tv) {
                    // Opens login with request code 100, matched in onActivityResult, and marks
                    // the collect as pending.
                    if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(VideoAlbumActivity.this, 21, null, 100);
                        mLoginType = GOTO_LOGIN_COLLECT;
                    } else {
                        mControl.changeCollection();
                    }
                } else if (id == R.id.books_bot_right_tv) {
                    UMengAgent.onEvent(VideoAlbumActivity.this, VideoAlbumActivity.this.getResources().getString(R.string.f_yybtj_explore_anilist_share));
                    // Null until the album detail has loaded, in which case sharing only shows a
                    // toast.
                    MediaAlbumBean.MediaAlbumDetail info = mControl.getVideoAlbumDetail();
                    if (info == null) {
                        ToastUtil.showToast(VideoAlbumActivity.this, "分享失败，请稍候再试");
                    } else {
                        BookAlbumShareHelper shareUtil = new BookAlbumShareHelper(VideoAlbumActivity.this);
                        shareUtil.setShareAlbumInfo(info.getName(), info.getRecommendReason(), info.getCover(), info.getShareUrl(), 2);
                        shareUtil.startBus();
                    }
                } else if (id == R.id.books_bot_add_layout) {
                    // Login opened here carries no pending action, so the plan change needs
                    // another tap after logging in.
                    if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPage(VideoAlbumActivity.this, 21, null);
                    } else {
                        mControl.changeDayPlan();
                    }
                }
            }
        };

        mMediaAlbumListener = new IVideoAlbumListener() {

            @Override
            public void showLoadingView() {
                addLoadingView();
            }

            @Override
            public void showErrorView(String msg) {
                addErrorView();
            }

            @Override
            public void showAlbumDetailView(MediaAlbumBean.MediaAlbumDetail mediaInfo) {
                addMediaAlbumView(mediaInfo);
                setCollectionData(mediaInfo.getIsFav());
                setAddPlanData(mediaInfo.getIsInDayList());
            }

            @Override
            public void showMediaListView(List<VideoAlbumListBean.VideoAlbumSingle> mediaList) {
                addMediaListView(mediaList);
            }

            @Override
            public void changeCollectView(int isCollect) {
                setCollectionData(isCollect);
            }

            @Override
            public void changePlanView(int isPlan) {
                setAddPlanData(isPlan);
            }
        };
    }

    @Override
    public int getSongWidgetMarginBottom() {
        // 50 dp turned into pixels, reported to the base activity as the bottom margin.
        return UiUtils.dip2px(this, 50);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                // The collect-login page has returned, so any pending collect is dropped; a
                // LoginEvent delivered after this no longer toggles collection.
                mLoginType = GOTO_LOGIN_INIT;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this activity before the control tears down.
        EventBus.getDefault().unregister(this);
        mControl.onDestroy();
    }
}
