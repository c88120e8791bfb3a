/*
 * Shows one song album: onCreate reads the album id from the "content_id" extra, hands it to a
 * SongAlbumControl and asks it to load the album. The control reports back through the
 * ISongAlbumListener built in createListener. That listener switches the empty container between a
 * loading view, a retry view and hidden, and adds a header fragment and a song list fragment. The
 * bottom bar toggles collection and opens sharing; collecting needs a logged-in user, so a
 * logged-out tap opens the login page and records in mLoginType that the toggle should run once a
 * LoginEvent arrives. CollectionEvents keep the collect button and the control's cached album
 * detail in step.
 */
package com.aldatro.bus.sns.ui.activity.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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
import com.aldatro.bus.base.bean.SongAlbumSingle;
import com.aldatro.bus.base.event.CollectionEvent;
import com.aldatro.bus.base.event.LoginEvent;
import com.aldatro.bus.sns.R;
import com.aldatro.bus.sns.control.ISongAlbumListener;
import com.aldatro.bus.sns.control.SongAlbumControl;
import com.aldatro.bus.sns.tools.BookAlbumShareHelper;
import com.aldatro.bus.sns.ui.fragment.MediaAlbumFragment;
import com.aldatro.bus.sns.ui.fragment.MediaSongFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 歌单
 *
 */
public class SongAlbumActivity extends PlayerBindBaseActivity {
    private FrameLayout mEmptyLayout;
    private View mRetryView;
    private SongAlbumControl mControl;
    private ISongAlbumListener mMediaAlbumListener;
    private String mAlbumId;
    private TextView mCollectTv;
    private TextView mAddPlanTv;
    private FrameLayout mAddPlanLayout;
    private View.OnClickListener mClickListener;
    private View mPlanDivView;
    /**
     * GOTO_LOGIN_INIT means nothing waits on login; GOTO_LOGIN_COLLECT means a collect toggle
     * should run when the next LoginEvent is delivered.
     */
    private final int GOTO_LOGIN_INIT = 1001;
    private final int GOTO_LOGIN_COLLECT = 1002;
    /**
     * Moves to GOTO_LOGIN_COLLECT on a logged-out collect tap, and back to GOTO_LOGIN_INIT after
     * the toggle runs or when request 100 returns.
     */
    private int mLoginType = GOTO_LOGIN_INIT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBar();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_song_album);
        setTitle("歌单");
        // Must run before initView, which attaches mClickListener; called later, the buttons would
        // get a null listener and taps would do nothing.
        createListener();

        initView();

        Intent intent = this.getIntent();
        // Without the extra, mAlbumId stays null and is passed to getAllAlbumInfo as it is.
        if (intent != null) {
            mAlbumId = intent.getStringExtra("content_id");
        }

        mControl = new SongAlbumControl(this);
        // The listener is set before loading starts, so every callback the load triggers reaches
        // the views.
        mControl.setMediaAlbumListener(mMediaAlbumListener);
        // Registration lets both @Subscribe methods receive events on the main thread; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        getSongAlbumData();
        UMengAgent.onEvent(this, this.getResources().getString(R.string.f_yybtj_explore_songlist));
    }

    private void initView() {
        mEmptyLayout = findViewById(R.id.media_empty_container);
        mCollectTv = findViewById(R.id.books_bot_left_tv);
        mAddPlanLayout = findViewById(R.id.books_bot_add_layout);
        mAddPlanTv = findViewById(R.id.books_bot_add);
        mPlanDivView = findViewById(R.id.books_bot_div);

        mCollectTv.setOnClickListener(mClickListener);
        // The add-to-plan bar starts hidden; setAddPlanData restyles it but never changes its
        // visibility.
        mAddPlanLayout.setVisibility(View.GONE);
        findViewById(R.id.books_bot_right_tv).setOnClickListener(mClickListener);
    }

    private void getSongAlbumData() {
        mControl.getAllAlbumInfo(mAlbumId);
    }

    /**
     * 收藏改变
     *
     * @param collectionEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionChanged(CollectionEvent collectionEvent) {
        // An event only counts if the album detail is already loaded and both type and id match.
        // For example, an event with isCollected true for the shown album's id and type sets isFav
        // to 1 and shows "已收藏". An event for another album, or one arriving before the detail
        // loads, changes nothing.
        if (collectionEvent != null) {
            MediaAlbumBean.MediaAlbumDetail songAlbumInfo = mControl.getSongAlbumInfo();
            if (songAlbumInfo != null && collectionEvent.getType() == songAlbumInfo.getType()) {
                String id = collectionEvent.getAlbumId();
                if (!TextUtils.isEmpty(id) && id.equals(songAlbumInfo.getId())) {
                    boolean isCollect = collectionEvent.isCollected();
                    if (isCollect) {
                        // The cached detail is updated along with the button, so later reads of
                        // getSongAlbumInfo agree with what the user sees.
                        mControl.getSongAlbumInfo().setIsFav(1);
                        setCollectionData(1);
                    } else {
                        mControl.getSongAlbumInfo().setIsFav(0);
                        setCollectionData(0);
                    }
                }
            }
        }
    }

    private void addErrorView() {
        // The retry view is inflated and wired to the click listener once, then reused on every
        // later error.
        if (mRetryView == null) {
            mRetryView = LayoutInflater.from(this).inflate(R.layout.global_retry_loading, null, false);
            mRetryView.setVisibility(View.VISIBLE);
            mRetryView.findViewById(R.id.global_retry_loading).setOnClickListener(mClickListener);
        }
        mEmptyLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps one state view in the container, and it detaches mRetryView from
        // its earlier parent; adding a view that still has a parent throws IllegalStateException.
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(mRetryView);
    }

    private void addLoadingView() {
        // Unlike the retry view, the loading view is newly inflated on each call.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.global_empty_loading, null, false);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
    }

    private void addMediaAlbumView(MediaAlbumBean.MediaAlbumDetail mediaInfo) {
        mEmptyLayout.removeAllViews();
        mEmptyLayout.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MediaAlbumFragment mediaAlbumFragment = new MediaAlbumFragment();
        mediaAlbumFragment.setAlbumData(mediaInfo);
        // add, not replace: each call puts one more MediaAlbumFragment into the header container.
        transaction.add(R.id.media_header_container, mediaAlbumFragment);
        transaction.commit();
    }

    private void addMediaListView(List<SongAlbumSingle> mediaList) {
        mEmptyLayout.removeAllViews();
        mEmptyLayout.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MediaSongFragment mediaSongFragment = new MediaSongFragment();
        // The list fragment gets its songs and the control through setters, and the album id
        // through its arguments under "content_id".
        mediaSongFragment.setSongListData(mediaList);
        mediaSongFragment.setSongAlbumControl(mControl);
        Bundle bundle = new Bundle();
        bundle.putString("content_id", mAlbumId);
        mediaSongFragment.setArguments(bundle);
        transaction.add(R.id.media_list_container, mediaSongFragment);
        transaction.commit();
    }

    private void setCollectionData(int isCollect) {
        // Only 1 counts as collected: setCollectionData(1) shows the filled icon and "已收藏"; 0 or
        // any other value shows the grey icon and "收藏".
        if (isCollect == 1) {
            mCollectTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xq_collection_p, 0, 0, 0);
            mCollectTv.setText("已收藏");
        } else {
            mCollectTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xq_collection_huise_d, 0, 0, 0);
            mCollectTv.setText("收藏");
        }
    }

    private void setAddPlanData(int isAddPlan) {
        // 1 shows the remove style on a transparent background with the divider visible; any other
        // value shows the add style on the theme colour and hides the divider.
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
        // The toggle runs only if a collect tap was made while logged out; other LoginEvents are
        // ignored. The reset means a later login does not toggle again.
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
                    getSongAlbumData();
                } else if (id == R.id.books_bot_left_tv) {
                    // Logged out: open the login page for result with request code 100, then mark
                    // the collect as pending so onLoginEventBus finishes it.
                    if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(SongAlbumActivity.this, 21, null, 100);
                        mLoginType = GOTO_LOGIN_COLLECT;
                    } else {
                        mControl.changeCollection();
                    }
                } else if (id == R.id.books_bot_right_tv) {
                    UMengAgent.onEvent(SongAlbumActivity.this, SongAlbumActivity.this.getResources().getString(R.string.f_yybtj_explore_songlist_share));
                    // The detail is null until the album has loaded, so sharing before that only
                    // shows a failure toast.
                    MediaAlbumBean.MediaAlbumDetail info = mControl.getSongAlbumInfo();
                    if (info == null) {
                        ToastUtil.showToast(SongAlbumActivity.this, "分享失败，请稍候再试");
                    } else {
                        BookAlbumShareHelper shareUtil = new BookAlbumShareHelper(SongAlbumActivity.this);
                        shareUtil.setShareAlbumInfo(info.getName(), info.getRecommendReason(), info.getCover(), info.getShareUrl(), 3);
                        shareUtil.startBus();
                    }
                } else if (id == R.id.books_bot_add_layout) {
                    // This login is opened without a result and without a pending action, so after
                    // logging in the user must tap again to change the plan.
                    if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPage(SongAlbumActivity.this, 21, null);
                    } else {
                        mControl.changeDayPlan();
                    }
                }
            }
        };

        mMediaAlbumListener = new ISongAlbumListener() {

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
            public void showMediaListView(List<SongAlbumSingle> mediaList) {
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
        // The bottom margin reported to the base activity: 50 dp converted to pixels for this
        // screen.
        return UiUtils.dip2px(this, 50);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Request 100 is the login page opened by the collect tap. When it returns, the
                // pending collect is dropped, so only a LoginEvent delivered before this point
                // toggles collection.
                mLoginType = GOTO_LOGIN_INIT;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus delivery to this finished activity, and the control is told to
        // tear down after it.
        EventBus.getDefault().unregister(this);
        mControl.onDestroy();
    }
}
