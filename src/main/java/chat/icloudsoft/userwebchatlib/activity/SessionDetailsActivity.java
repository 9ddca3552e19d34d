/*
 * Runs one customer's chat session with a host: it loads stored messages from the local database
 * into a RecyclerView, connects through Request, and once connected sends a cache request and an
 * init XML carrying the user profile. Outgoing text, picture, voice and file messages are built as
 * messBean trees, stored through DbMessTransUtils, appended to the shared mList and sent as XML.
 * Media is uploaded over Retrofit first, and the returned URL replaces the placeholder content
 * before the XML goes out. Incoming and cached messages arrive through GetCache2Impl and
 * SendMessage2Impl listeners and are appended to the same mList that backs mAdapter. Four
 * broadcast receivers are registered in initData and released in onDestroy; two of them feed file
 * paths and tapped-message text into the send methods.
 */
package chat.icloudsoft.userwebchatlib.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.icloudsoft.userwebchatlib.R;
import chat.icloudsoft.userwebchatlib.adapter.FacePageAdeapter;
import chat.icloudsoft.userwebchatlib.adapter.JazzyViewPager;
import chat.icloudsoft.userwebchatlib.adapter.SessionDetailAdapter;
import chat.icloudsoft.userwebchatlib.adapter.SessionDetailAttachAdapter;
import chat.icloudsoft.userwebchatlib.bean.PropertyBean;
import chat.icloudsoft.userwebchatlib.bean.PropertyInfo;
import chat.icloudsoft.userwebchatlib.bean.messBean;
import chat.icloudsoft.userwebchatlib.broadcast.WebSocketDisconnetBroadCast;
import chat.icloudsoft.userwebchatlib.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.db.DbMessTransUtils;
import chat.icloudsoft.userwebchatlib.fragment.AttachmentOneFragment;
import chat.icloudsoft.userwebchatlib.fragment.AttachmentTwoFragment;
import chat.icloudsoft.userwebchatlib.net.FileUccHttpManager;
import chat.icloudsoft.userwebchatlib.net.UploadUccHttpManager;
import chat.icloudsoft.userwebchatlib.request.Request;
import chat.icloudsoft.userwebchatlib.service.GetCache2Impl;
import chat.icloudsoft.userwebchatlib.service.SendMessage2Impl;
import chat.icloudsoft.userwebchatlib.service.SendMessageImpl;
import chat.icloudsoft.userwebchatlib.utils.ActivityManager;
import chat.icloudsoft.userwebchatlib.utils.AppUtil;
import chat.icloudsoft.userwebchatlib.utils.ConnectionChangeReceiver;
import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.FileUtils;
import chat.icloudsoft.userwebchatlib.utils.InitEmojiUtils;
import chat.icloudsoft.userwebchatlib.utils.KeyboardChangeListener;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;
import chat.icloudsoft.userwebchatlib.utils.NetworkUtil;
import chat.icloudsoft.userwebchatlib.utils.SPUtil;
import chat.icloudsoft.userwebchatlib.utils.TextUtil;
import chat.icloudsoft.userwebchatlib.utils.ThreadHelper;
import chat.icloudsoft.userwebchatlib.utils.XmlTool;
import chat.icloudsoft.userwebchatlib.view.CirclePageIndicator;
import chat.icloudsoft.userwebchatlib.view.SmallLoadingDialog;
import chat.icloudsoft.userwebchatlib.voice.AudioRecordButton;
import chat.icloudsoft.userwebchatlib.widget.DialogEventCallBack;
import chat.icloudsoft.userwebchatlib.widget.DialogManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 聊天界面
 */
public class SessionDetailsActivity extends BaseActivity implements View.OnClickListener,
        KeyboardChangeListener.KeyBoardListener {
    private final static String TAG = "SessionDetailsActivity";
    /**
     * One shared Gson instance, used only to parse the params JSON array in welcomeImcc.
     */
    private static Gson mGson = new Gson();
    ViewPager mAttachMentViewPager;
    FrameLayout mFlEmojiContent, mFlAttachmentContent;
    RecyclerView mListView;
    SessionDetailAdapter mAdapter;
    JazzyViewPager mEmoji_ViewPager;
    CirclePageIndicator mEmoji_indicator;
    AudioRecordButton mBtnInputVoice;
    ImageView mIvVoice, mIvEmoji, mIvAttachment;
    Button mBtnSend;
    EditText mEtInput;
    LinearLayout mLLChatView;
    TextView mTvReturn, mTvUserName;
    /**
     * Session identity and profile copied from the launch Intent in onCreate. hostNum and custId
     * go into every outgoing request; the profile fields go only into the init XML built by
     * welcomeImcc.
     */
    String hostNum;
    String custId;
    String imUserNick;
    String imUserGender;
    String imUserBirthday;
    String imUserCityId;
    String imUserIP;
    String strIMUserheadimgurl;
    /**
     * JSON array of key/value objects parsed into PropertyBean entries; each entry becomes one
     * property element in the init XML.
     */
    String params;
    /**
     * Receivers kept as fields so onDestroy can unregister the same instances that were
     * registered; a null field means registration never happened.
     */
    private FileBroadcast mFileBroadcast;
    ClickMsgBroadcast mClickMsgBroadcast;
    WebSocketDisconnetBroadCast mWebSocketBroadcast;
    ConnectionChangeReceiver mNetWordBroadcast;

    /**
     * Panel toggle state flipped by onClick. Opening attachments clears the emoji flag, opening
     * emoji clears the attachment flag, and switching to voice clears both, so after any click at
     * most one of the two panels is flagged open.
     */
    boolean AttachSwitchFlag = false;
    boolean EmnojiSwitchFlag = false;
    boolean VoiceSwitchFlag = false;
    /**
     * True while the input field holds text; the TextWatcher in initEvent sets it and onClick
     * reads it to decide between showing the send button and the attachment icon.
     */
    boolean SendButttonFlag = false;
    RelativeLayout mRlSessionTitleBar;
    /**
     * Emoji face map from InitEmojiUtils; it must be filled in initEvent before initEmojiView
     * reads its key set.
     */
    Map<String, Integer> IvEmojiKeySet;
    /**
     * Held as a field so initPicListener can attach the choose and take picture callbacks after
     * the fragment is created.
     */
    AttachmentOneFragment oneAttachFragment;
    List<Fragment> mFragmentsList = new ArrayList<>();
    /**
     * Backing list handed to SessionDetailAdapter by reference, so every append here is followed
     * by notifyDataSetChanged to show it. init clears and refills it from the database.
     */
    List<messBean> mList = new ArrayList<>();
    private KeyboardChangeListener mKeyboardChangeListener;
    View rootView;
    /**
     * Loading dialog shown in onCreate and dismissed by either connect callback; unconnecting
     * dismisses it and drops it to null, so later connect callbacks skip it through their null
     * checks.
     */
    SmallLoadingDialog mSmallDialog = null;
    private Button mBtnSetting;
    /**
     * Window attributes captured in onCreate; the input field's back-key handler compares their
     * softInputMode.
     */
    private WindowManager.LayoutParams mParams;

    /**
     * Set when connectivity is lost so the next connecting callback re-runs initRequest once and
     * then clears it.
     */
    private boolean isNetWorldFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_detail_layout);
        if (mSmallDialog == null) {
            mSmallDialog = new SmallLoadingDialog(SessionDetailsActivity.this);
        }
        // The dialog stays up until the Request.connect callback in initRequest dismisses it.
        mSmallDialog.show();
        Intent dataIntent = getIntent();
        if (dataIntent != null) {
            hostNum = dataIntent.getStringExtra("hostNum");
            custId = dataIntent.getStringExtra("custId");
            imUserNick = dataIntent.getStringExtra("imUserNick");
            imUserGender = dataIntent.getStringExtra("imUserGender");
            imUserBirthday = dataIntent.getStringExtra("imUserBirthday");
            imUserCityId = dataIntent.getStringExtra("imUserCityId");
            imUserIP = dataIntent.getStringExtra("imUserIP");
            params = dataIntent.getStringExtra("params");
            strIMUserheadimgurl = dataIntent.getStringExtra("strIMUserheadimgurl");
            // Without hostNum or custId the method returns before any view is bound or listener or
            // receiver registered, so the layout shows with no connection; onDestroy's null checks
            // cover this case.
            if (hostNum == null || custId == null) return;
        }
        mRlSessionTitleBar = (RelativeLayout) findViewById(R.id.session_detail_top_bar_rl);
        mFlAttachmentContent = (FrameLayout) findViewById(R.id.session_detail_attachment_fl);
        mFlEmojiContent = (FrameLayout) findViewById(R.id.session_detail_emoji_fl);
        mEtInput = (EditText) findViewById(R.id.session_detail_input_et);
        mBtnInputVoice = (AudioRecordButton) findViewById(R.id.session_detail_voice_btn);
        mBtnSend = (Button) findViewById(R.id.session_detail_send_btn);
        mBtnSetting = (Button) findViewById(R.id.session_detail_setting_btn);
        mIvVoice = (ImageView) findViewById(R.id.session_detail_voice_iv);
        mIvEmoji = (ImageView) findViewById(R.id.session_detail_emoji_iv);
        mIvAttachment = (ImageView) findViewById(R.id.session_detail_attachment_iv);
        mEmoji_ViewPager = (JazzyViewPager) findViewById(R.id.session_detail_emoji_viewpager);
        mEmoji_indicator = (CirclePageIndicator) findViewById(R.id.session_detail_emoji_indicator);
        mAttachMentViewPager = (ViewPager) findViewById(R.id.session_detail_attachment_viewpager);
        mListView = (RecyclerView) findViewById(R.id.session_detail_list_view);
        mTvReturn = (TextView) findViewById(R.id.session_detail_return_tv);
        mTvUserName = (TextView) findViewById(R.id.session_detail_user_name_tv);
        mLLChatView = (LinearLayout) findViewById(R.id.session_detail_chat_view);
        rootView = getWindow().getDecorView();
        mParams = getWindow().getAttributes();
        mKeyboardChangeListener = new KeyboardChangeListener(SessionDetailsActivity.this);
        mKeyboardChangeListener.setKeyBoardListener(SessionDetailsActivity.this);
        // Stored before any view setup so the preference already holds the URL when messages are
        // rendered.
        SPUtil.putString(this, Constant.Sp_Name_Ucc, "CUSTOM_LOGO_KEY", strIMUserheadimgurl);//设置用户头像

        // Order matters: initEvent builds IvEmojiKeySet that initEmojiView reads, and init creates
        // mAdapter that the listeners from initListenter and the send methods call
        // notifyDataSetChanged on.
        initRequest();
        initEvent();
        setReturnImage(mTvReturn, 30, R.drawable.return_background_btn_selector);
        initEmojiView();
        initAttachView();
        init();
        initListenter();
        initData();
    }

    private void initRequest() {
        // Connect result is delivered off the UI path, so both branches post their work through
        // ThreadHelper.postUIThread before touching views or the dialog.
        Request.connect(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.showLogI("SessionDetailsActivity", "Request--onSuccess");
                ThreadHelper.postUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Last stored sequence from shared preferences, with "0" when none has
                        // been saved yet; the same key is read by every send method.
                        String sequence = SPUtil.getString(SessionDetailsActivity.this, Constant.Sp_Name_Ucc, Constant.Sequence_Key, "0");
                        // Cache request for this host and customer starting from the stored
                        // sequence; replies come back through the GetCache2Impl listener set in
                        // initListenter.
                        String cache = XmlTool.sendgetCacheXml(hostNum, custId, sequence, "2");
                        GetCache2Impl.getInstance().sendMessToServer(cache);
                        // The init message goes out after the cache request, within the same UI
                        // runnable, and before the dialog is dismissed.
                        welcomeImcc(sequence);
                        if (mSmallDialog != null && mSmallDialog.isShowing()) {
                            mSmallDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFaile(int ErrorCode, final String ErrorInfo) {
                ThreadHelper.postUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSmallDialog != null && mSmallDialog.isShowing()) {
                            mSmallDialog.dismiss();
                        }
                        // Concatenating with "" turns a null ErrorInfo into the text "null"
                        // instead of passing null to showToast.
                        showToast("" + ErrorInfo);
                    }
                });
            }
        });
    }

    /**
     * 欢迎语
     *
     * @param sequence 获取序列号
     */
    private void welcomeImcc(String sequence) {
        // Builds and sends the init XML through SendMessage2Impl. With params
        // [{"key":"a","value":"b"}] the loop appends one property element for a=b; with params
        // null or empty, info.params is the empty string.
        StringBuilder paramsSrc = new StringBuilder("");
        if (params != null && !TextUtil.isEmpty(params)) {
            List<PropertyBean> paramsList = mGson.fromJson(params, new TypeToken<ArrayList<PropertyBean>>() {
            }.getType());
            for (PropertyBean bean : paramsList) {
                String property = XmlTool.elementORaddAttribute("property", bean.key, bean.value);
                paramsSrc.append(property);
            }
        }
        PropertyInfo info = new PropertyInfo();
        info.imUserNick = imUserNick;
        info.imUserGender = imUserGender;
        info.imUserCityId = imUserCityId;
        info.imUserBirthday = imUserBirthday;
        info.imUserIP = imUserIP;
        info.params = paramsSrc.toString();
        info.strIMUserheadimgurl = strIMUserheadimgurl;
        // A fresh random UUID is used as the message id of each init request, including re-sends
        // after a reconnect.
        String result = XmlTool.sendInitXml(hostNum, custId, sequence, UUID.randomUUID().toString(), info);
        LogUtil.showLogI("SessionDetailsActivity", "result:" + result);
        SendMessage2Impl.getInstance().sendMessageToServer(result);

    }

    private void initData() {
        // Registers the WebSocket, connectivity, file and tapped-message receivers before
        // installing the connectivity callback.
        registerWebSocketBroadcast();
        registerNetWorkBroadcast();
        registerFileBroadcast();
        registerClickMsgBroadcast();
        // The callback is handed to ConnectionChangeReceiver through a static call, not through
        // the receiver instance registered above.
        ConnectionChangeReceiver.getConnectChanageListener(new ConnectionChangeReceiver.ConnectChanageListener() {
            @Override
            public void connecting() {
                // Only reconnects after unconnecting has set the flag, so a connected notification
                // with no loss before it does not open a second connection on top of the one from
                // onCreate.
                if (isNetWorldFlag) {
                    initRequest();
                    isNetWorldFlag = false;
                }
            }

            @Override
            public void unconnecting() {
                showToast("请检查网络");
                // Marks the loss so the next connecting callback re-runs initRequest, and drops
                // the dialog so that reconnect shows none.
                isNetWorldFlag = true;
                if (mSmallDialog != null) {
                    mSmallDialog.dismiss();
                    mSmallDialog = null;
                }

            }
        });
    }

    private void initListenter() {
        // Installs the voice-record callback first, then the two message listeners, then the
        // keyboard callback.
        RecordListener();
        GetCache2Impl.getInstance().getSessionListListener(new RequestCallBack<messBean>() {
            // Cached messages are appended straight to mList; the list scrolls to the new last
            // position before the adapter is notified.
            @Override
            public void onSuccess(messBean result) {
                mList.add(result);
                mListView.smoothScrollToPosition(mList.size() - 1);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFaile(int ErrorCode, String ErrorInfo) {

            }
        });

        SendMessage2Impl.getInstance().getSessionListListener(new RequestCallBack<messBean>() {
            @Override
            public void onSuccess(final messBean bean) {
                ThreadHelper.postUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // judgeRepeatServer checks the message datetime and sequence against
                        // stored data; a false result means the message is already present, so it
                        // is dropped with a toast and not appended.
                        if (bean != null) {
                            boolean secondFlag = DbMessTransUtils.judgeRepeatServer(bean.getImcc().getRequest().getMessage().getDatetime(), bean.getImcc().getRequest().getSequence());
                            if (!secondFlag) {
                                showToast("数据重复");
                                return;
                            }
                        }
                        mList.add(bean);
                        mListView.smoothScrollToPosition(mList.size() - 1);
                        mAdapter.notifyDataSetChanged();
                        LogUtil.showLogI(TAG, "request:" + bean.getImcc().getRequest().toString());
                        LogUtil.showLogI(TAG, "mess:" + bean.getImcc().getRequest().getMessage().getContent());
                    }
                });
            }

            @Override
            public void onFaile(int ErrorCode, String ErrorInfo) {

            }
        });

        // When the keyboard opens both bottom panels are hidden so they do not sit under it.
        setOnKeyInputListener(new OnKeyInputListener() {
            @Override
            public void showInputKey(boolean flag) {
                if (flag) {
                    mFlEmojiContent.setVisibility(View.GONE);
                    mFlAttachmentContent.setVisibility(View.GONE);
                }
            }
        });
    }

    private void init() {
        // Cleared first so re-running init after clearing all messages reloads from the database
        // instead of appending duplicates.
        mList.clear();
        List<messBean> list = DbMessTransUtils.QueryCustIdData(custId);
        mList.addAll(list);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(linearLayout);
        // The adapter receives mList itself, not a copy, plus the RecyclerView; a new adapter
        // replaces the old one each time init runs.
        mAdapter = new SessionDetailAdapter(this, mList, mListView);
        // Starts at the newest message; the scroll is requested before the adapter is attached.
        mListView.scrollToPosition(mList.size() - 1);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The adapter is told each scroll state change through setScollStatus.
                if (mAdapter != null) mAdapter.setScollStatus(newState);
                RecyclerView.LayoutManager layoutManager = recyclerView
                        .getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    linearManager.findFirstVisibleItemPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mEtInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the back key only when the window's softInputMode equals
                // SOFT_INPUT_STATE_VISIBLE, resetting to text input with both panels hidden;
                // otherwise it returns false so the key reaches onKeyDown.
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                        mEtInput.setVisibility(View.VISIBLE);
                        mBtnInputVoice.setVisibility(View.GONE);
                        mIvEmoji.setVisibility(View.GONE);
                        mFlEmojiContent.setVisibility(View.GONE);
                        mFlAttachmentContent.setVisibility(View.GONE);
                        flag = true;
                    }
                }
                return flag;
            }
        });
    }


    /**
     * 初始化事件
     */
    private void initEvent() {
        // Builds the emoji map here and wires every clickable control to onClick, which tells them
        // apart by view id.
        IvEmojiKeySet = InitEmojiUtils.initFaceMap();
        mIvAttachment.setOnClickListener(this);
        mIvVoice.setOnClickListener(this);
        mBtnInputVoice.setOnClickListener(this);
        mIvEmoji.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mTvReturn.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text swaps the attachment icon for the send button, for example typing "a"
                // gives length 1 and shows send; clearing to length 0 brings the icon back and
                // sets SendButttonFlag to false.
                if (s.length() > 0) {
                    mBtnSend.setVisibility(View.VISIBLE);
                    mIvAttachment.setVisibility(View.GONE);
                    mBtnSend.setClickable(true);
                    mIvAttachment.setClickable(false);
                    SendButttonFlag = true;
                } else {
                    mBtnSend.setVisibility(View.GONE);
                    mIvAttachment.setVisibility(View.VISIBLE);
                    mIvAttachment.setClickable(true);
                    SendButttonFlag = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 初始化表情
     */
    private void initEmojiView() {
        // Copies the emoji keys into a list in the map's key-set iteration order, which the grid
        // pages are built from.
        Set<String> keySet = IvEmojiKeySet.keySet();
        List<String> keyList = new ArrayList<>();
        keyList.addAll(keySet);
        List<View> lv = new ArrayList<>();
        // Builds exactly five emoji pages; each call gets the page index, the input field and the
        // full key list.
        for (int i = 0; i < 5; i++) {
            lv.add(InitEmojiUtils.getGridView(this, i, mEtInput, keyList));
        }
        FacePageAdeapter adapter = new FacePageAdeapter(lv, mEmoji_ViewPager);
        mEmoji_ViewPager.setAdapter(adapter);
        // InitEmojiUtils.mCurrentPage is static, so the last viewed emoji page carries over to the
        // next chat screen; onPageSelected below keeps it current.
        mEmoji_ViewPager.setCurrentItem(InitEmojiUtils.mCurrentPage);
        mEmoji_indicator.setViewPager(mEmoji_ViewPager);
        adapter.notifyDataSetChanged();
        mEmoji_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                InitEmojiUtils.mCurrentPage = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Adds both attachment fragments to the pager's container, then hands them to the pager
     * adapter. commitAllowingStateLoss lets the transaction commit even if state was already
     * saved.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void initAttachView() {
        oneAttachFragment = new AttachmentOneFragment();
        AttachmentTwoFragment twoAttachFragment = new AttachmentTwoFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.session_detail_attachment_viewpager, oneAttachFragment);
        transaction.add(R.id.session_detail_attachment_viewpager, twoAttachFragment);
        transaction.commitAllowingStateLoss();
        mFragmentsList.add(oneAttachFragment);
        mFragmentsList.add(twoAttachFragment);
        SessionDetailAttachAdapter mAttachAdapter = new SessionDetailAttachAdapter(SessionDetailsActivity.this, mFragmentsList);
        mAttachMentViewPager.setAdapter(mAttachAdapter);
        mAttachMentViewPager.setCurrentItem(0);
        // Must run after oneAttachFragment is assigned above, since initPicListener attaches
        // callbacks only when it is non-null.
        initPicListener();
    }

    @Override
    public void onClick(View view) {
        // The id checks are separate if statements, not else-if, so a click matches at most one
        // branch by its view id.
        if (view.getId() == R.id.session_detail_attachment_iv) {
            // Hides the keyboard before toggling so the attachment panel does not appear behind
            // it; the input field and emoji icon are shown again in case voice mode had hidden
            // them.
            HideJanPan(mEtInput);
            AttachSwitchFlag = !AttachSwitchFlag;
            if (AttachSwitchFlag) {
                EmnojiSwitchFlag = false;
                mFlAttachmentContent.setVisibility(View.VISIBLE);
                mFlEmojiContent.setVisibility(View.GONE);
            } else {
                mFlAttachmentContent.setVisibility(View.GONE);
            }
            mIvEmoji.setVisibility(View.VISIBLE);
            mEtInput.setVisibility(View.VISIBLE);
            mBtnInputVoice.setVisibility(View.GONE);
            // With text still in the field, the send button is restored instead of the attachment
            // icon.
            if (SendButttonFlag) {
                mBtnSend.setVisibility(View.VISIBLE);
                mIvAttachment.setVisibility(View.GONE);
                mIvAttachment.setClickable(true);
            }
            // Jumps to the newest message so it stays visible above the panel that just opened or
            // closed.
            if (mList != null && mListView != null) {
                mListView.scrollToPosition(mList.size() - 1);
                mAdapter.notifyDataSetChanged();
            }
        }
        if (view.getId() == R.id.session_detail_voice_iv) {
            HideJanPan(mEtInput);
            VoiceSwitchFlag = !VoiceSwitchFlag;
            // Entering voice mode hides the text field, the emoji icon and both panels and clears
            // both panel flags; if text was typed, the attachment icon replaces the send button
            // while the text stays in the field.
            if (VoiceSwitchFlag) {
                mEtInput.setVisibility(View.GONE);
                mIvEmoji.setVisibility(View.GONE);
                mBtnInputVoice.setVisibility(View.VISIBLE);
                mFlEmojiContent.setVisibility(View.GONE);
                mFlAttachmentContent.setVisibility(View.GONE);
                if (SendButttonFlag) {
                    mBtnSend.setVisibility(View.GONE);
                    mIvAttachment.setVisibility(View.VISIBLE);
                    mIvAttachment.setClickable(true);
                }
                AttachSwitchFlag = false;
                EmnojiSwitchFlag = false;
            } else {
                // Leaving voice mode shows the send button whatever the input holds; an empty send
                // is then rejected in SendNormalMessage with a toast.
                mBtnInputVoice.setVisibility(View.GONE);
                mEtInput.setVisibility(View.VISIBLE);
                mIvEmoji.setVisibility(View.VISIBLE);
                mIvAttachment.setVisibility(View.GONE);
                mBtnSend.setVisibility(View.VISIBLE);
                mBtnSend.setClickable(true);
            }
        }
        if (view.getId() == R.id.session_detail_emoji_iv) {
            HideJanPan(mEtInput);
            // Opening the emoji panel closes the attachment panel and clears its flag; closing
            // only hides the emoji panel.
            EmnojiSwitchFlag = !EmnojiSwitchFlag;
            if (EmnojiSwitchFlag) {
                AttachSwitchFlag = false;
                mFlEmojiContent.setVisibility(View.VISIBLE);
                mFlAttachmentContent.setVisibility(View.GONE);
            } else {
                mFlEmojiContent.setVisibility(View.GONE);
            }
            if (mList != null && mListView != null) {
                mListView.scrollToPosition(mList.size() - 1);
                mAdapter.notifyDataSetChanged();
            }
        }
        if (view.getId() == R.id.session_detail_send_btn) {
            String desc = mEtInput.getText().toString();
            // Clearing the field right after sending fires the TextWatcher, which hides the send
            // button and brings back the attachment icon.
            SendNormalMessage(desc, true);
            mEtInput.setText("");
        }
        if (view.getId() == R.id.session_detail_setting_btn) {//清空消息
            DialogManager.TwoDialog(this, "是否清空当前页面所有消息？", new DialogEventCallBack() {
                @Override
                public void eventOk(Dialog dialog, String content) {
                    // On confirmation, RemoveAllMessage deletes stored messages and, if it reports
                    // success, init reloads mList from the database so the screen matches it.
                    boolean flag = DbMessTransUtils.RemoveAllMessage();
                    if (flag) {
                        init();
                        showToast("删除成功");
                        dialog.dismiss();
                    } else dialog.dismiss();
                }

                @Override
                public void eventCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        if (view.getId() == R.id.session_detail_return_tv) {
            // Leaves the chat the same way the back key does in onKeyDown: logs out through
            // Request, returns RESULT_OK, removes this activity from ActivityManager's stack and
            // finishes.
            Request.exitLogin();
            setResult(RESULT_OK);
            ActivityManager.popStackActivity(SessionDetailsActivity.this);
            finish();
        }
    }

    /**
     * 发送消息到服务端
     *
     * @param desc 发送的内容
     */
    private void SendNormalMessage(String desc, boolean flag) {
        //发送数据，并刷新数据
        if (desc != null && !TextUtils.isEmpty(desc)) {
            // Builds a text message for the server and the list. A null or "" desc is rejected
            // with a toast, but "  " passes because TextUtils.isEmpty only checks length. The
            // message is saved to the database before it is sent through SendMessageImpl and
            // appended to mList.
            String Sequence = SPUtil.getString(SessionDetailsActivity.this, Constant.Sp_Name_Ucc, Constant.Sequence_Key, "0");
            messBean mess = new messBean();
            messBean.ImccBean imcc = new messBean.ImccBean();
            messBean.ImccBean.RequestBean request = new messBean.ImccBean.RequestBean();
            messBean.ImccBean.CommandBean command = new messBean.ImccBean.CommandBean();
            messBean.ImccBean.RequestBean.MessageBean msg = new messBean.ImccBean.RequestBean.MessageBean();
            // Fields shared with every outgoing message here: command code "sendmessage2", the
            // stored sequence, the current time in milliseconds as a string, positionFlag "1",
            // host and customer ids and a random UUID as msgID.
            command.setCode("sendmessage2");
            request.setSequence(Sequence);
            msg.setDatetime("" + System.currentTimeMillis());
            msg.setContent(desc);
            request.setpositionFlag("1");
            request.setHostimnumber(hostNum);
            request.setCustimnumber(custId);
            request.setmsgID(UUID.randomUUID().toString());
            request.setMessage(msg);
            imcc.setCommand(command);
            imcc.setRequest(request);
            mess.setImcc(imcc);
            String xmlResult = XmlTool.sendMessage2(mess);
            // The message is saved before sending so the database row already exists when the
            // acknowledgement arrives.
            DbMessTransUtils.AddMT(mess);
            SendMessageImpl.getInstance().sendMessageToServer(xmlResult);
            mList.add(mess);
            mListView.scrollToPosition(mList.size() - 1);
            mAdapter.notifyDataSetChanged();
            // The acknowledgement listener receives a msgid; when judgeMessageStautsData returns
            // false for it, sendStatus "1" is written to this message's request object and to the
            // database row for that msgid, and the list is refreshed.
            SendMessage2Impl.getInstance().getBackPackMessListener(new RequestCallBack<String>() {
                @Override
                public void onSuccess(final String msgid) {
                    ThreadHelper.postUIThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean flag = DbMessTransUtils.judgeMessageStautsData(msgid);
                            if (!flag) {
                                request.setsendStatus("1");
                                DbMessTransUtils.UpdateUserSendStatus(msgid, "1");
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void onFaile(int ErrorCode, String ErrorInfo) {

                }
            });
            LogUtil.showLogI(TAG, "xmlResult:" + xmlResult);
        } else showToast("发送的消息不能为空");
    }

    /**
     * 发送消息到服务端
     *
     * @param desc    显示并保存的内容
     * @param sendMsg 发送的内容
     */
    private void SendClickNormalMessage(String desc, String sendMsg) {
        //发送数据，并刷新数据
        if (sendMsg != null && !TextUtils.isEmpty(sendMsg)) {
            // Same construction as SendNormalMessage, except the XML is built and sent with
            // sendMsg as content before the content is swapped to desc. The server receives
            // sendMsg while the database and list hold desc. Only sendMsg is checked for
            // emptiness.
            String Sequence = SPUtil.getString(SessionDetailsActivity.this, Constant.Sp_Name_Ucc, Constant.Sequence_Key, "0");
            messBean mess = new messBean();
            messBean.ImccBean imcc = new messBean.ImccBean();
            messBean.ImccBean.RequestBean request = new messBean.ImccBean.RequestBean();
            messBean.ImccBean.CommandBean command = new messBean.ImccBean.CommandBean();
            messBean.ImccBean.RequestBean.MessageBean msg = new messBean.ImccBean.RequestBean.MessageBean();
            command.setCode("sendmessage2");
            request.setSequence(Sequence);
            msg.setDatetime("" + System.currentTimeMillis());
            msg.setContent(sendMsg);
            request.setpositionFlag("1");
            request.setHostimnumber(hostNum);
            request.setCustimnumber(custId);
            request.setmsgID(UUID.randomUUID().toString());
            request.setMessage(msg);
            imcc.setCommand(command);
            imcc.setRequest(request);
            mess.setImcc(imcc);
            String xmlResult = XmlTool.sendMessage2(mess);
            SendMessageImpl.getInstance().sendMessageToServer(xmlResult);
            // Must follow the XML build above; swapping the content earlier would send desc to the
            // server instead of sendMsg.
            mess.getImcc().getRequest().getMessage().setContent(desc);
            DbMessTransUtils.AddMT(mess);
            mList.add(mess);
            mListView.scrollToPosition(mList.size() - 1);
            mAdapter.notifyDataSetChanged();
            SendMessage2Impl.getInstance().getBackPackMessListener(new RequestCallBack<String>() {
                @Override
                public void onSuccess(final String msgid) {
                    ThreadHelper.postUIThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean flag = DbMessTransUtils.judgeMessageStautsData(msgid);
                            if (!flag) {
                                request.setsendStatus("1");
                                DbMessTransUtils.UpdateUserSendStatus(msgid, "1");
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void onFaile(int ErrorCode, String ErrorInfo) {

                }
            });
            LogUtil.showLogI(TAG, "xmlResult:" + xmlResult);
        } else showToast("发送的消息不能为空");
    }

    private void setReturnImage(TextView rb, int size, int id) {
        // setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to a
        // size-by-size square converted with AppUtil.dip2px before the drawable goes on the left
        // side of the view.
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, AppUtil.dip2px(this, size), AppUtil.dip2px(this, size));
        rb.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 注册选图和拍照回调
     */
    private void initPicListener() {
        // Both picking from the gallery and taking a photo send the resulting file through
        // SendingImage.
        if (oneAttachFragment != null) {
            oneAttachFragment.setOnChoosePictureListener(new AttachmentOneFragment.ChoosePictureListener() {
                @Override
                public void PicSuccess(File file) {
                    SendingImage(file);
                }
            });
            oneAttachFragment.setOnTakePictureListener(new AttachmentOneFragment.TakePictureListener() {
                @Override
                public void PicSuccess(File file) {
                    SendingImage(file);
                }
            });
        }

    }

    private void RecordListener() {
        // A finished recording is sent only if its file exists; the recorded duration is not used.
        mBtnInputVoice.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinished(float seconds, String filePath) {
                File file = new File(filePath);
                if (file.exists()) {
                    SendingVoice(file);
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same exit steps as the return button, then still passes the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Request.exitLogin();
            setResult(RESULT_OK);
            ActivityManager.popStackActivity(SessionDetailsActivity.this);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 发送图片
     *
     * @param file 图片文件
     */
    private void SendingImage(File file) {
        if (file != null) {
            // The msgid is generated here and passed to UploadImage so the upload callback updates
            // the same database row and list entry.
            final String msgid = UUID.randomUUID().toString();
            String Sequence = SPUtil.getString(SessionDetailsActivity.this, Constant.Sp_Name_Ucc, Constant.Sequence_Key, "0");
            messBean mess = new messBean();
            messBean.ImccBean imcc = new messBean.ImccBean();
            messBean.ImccBean.RequestBean request = new messBean.ImccBean.RequestBean();
            messBean.ImccBean.CommandBean command = new messBean.ImccBean.CommandBean();
            messBean.ImccBean.RequestBean.MessageBean msg = new messBean.ImccBean.RequestBean.MessageBean();
            command.setCode("sendmessage2");
            request.setSequence(Sequence);
            msg.setDatetime("" + System.currentTimeMillis());
            // Placeholder content stands in until the upload returns a URL; the local file path is
            // kept in imgPath. The message is stored and shown now but only sent to the server by
            // UploadImage after a 200 response.
            msg.setContent("<weixin><img>");
            request.setpositionFlag("1");
            request.setHostimnumber(hostNum);
            request.setCustimnumber(custId);
            request.setmsgID(msgid);
            request.setMessage(msg);
            request.setimgPath(file.getPath());
            imcc.setCommand(command);
            imcc.setRequest(request);
            mess.setImcc(imcc);
            DbMessTransUtils.AddMT(mess);
            mList.add(mess);
            mListView.scrollToPosition(mList.size() - 1);
            mAdapter.notifyDataSetChanged();
            UploadImage(file, msgid, mess);
        }
    }

    /**
     * 发送语音
     *
     * @param file 语音文件
     */
    private void SendingVoice(File file) {
        if (file != null) {
            // Same flow as SendingImage with a voice placeholder; the recording's local path is
            // also stored through setimgPath.
            final String msgid = UUID.randomUUID().toString();
            String Sequence = SPUtil.getString(SessionDetailsActivity.this, Constant.Sp_Name_Ucc, Constant.Sequence_Key, "0");
            messBean mess = new messBean();
            messBean.ImccBean imcc = new messBean.ImccBean();
            messBean.ImccBean.RequestBean request = new messBean.ImccBean.RequestBean();
            messBean.ImccBean.CommandBean command = new messBean.ImccBean.CommandBean();
            messBean.ImccBean.RequestBean.MessageBean msg = new messBean.ImccBean.RequestBean.MessageBean();
            command.setCode("sendmessage2");
            request.setSequence(Sequence);
            msg.setDatetime("" + System.currentTimeMillis());
            msg.setContent("<weixin><voice>");
            request.setpositionFlag("1");
            request.setHostimnumber(hostNum);
            request.setCustimnumber(custId);
            request.setmsgID(msgid);
            request.setMessage(msg);
            request.setimgPath(file.getPath());
            imcc.setCommand(command);
            imcc.setRequest(request);
            mess.setImcc(imcc);
            DbMessTransUtils.AddMT(mess);
            mList.add(mess);
            mListView.scrollToPosition(mList.size() - 1);
            mAdapter.notifyDataSetChanged();
            UploadVoice(file, msgid, mess);
        }
    }

    /**
     * 发送文件
     *
     * @param file
     */
    private void SendingFile(File file) {
        if (file != null) {
            // Same flow as SendingImage with a file placeholder and the file's local path in
            // imgPath; the upload goes through FileUccHttpManager with the file's extension type.
            final String msgid = UUID.randomUUID().toString();
            String Sequence = SPUtil.getString(SessionDetailsActivity.this, Constant.Sp_Name_Ucc, Constant.Sequence_Key, "0");
            messBean mess = new messBean();
            messBean.ImccBean imcc = new messBean.ImccBean();
            messBean.ImccBean.RequestBean request = new messBean.ImccBean.RequestBean();
            messBean.ImccBean.CommandBean command = new messBean.ImccBean.CommandBean();
            messBean.ImccBean.RequestBean.MessageBean msg = new messBean.ImccBean.RequestBean.MessageBean();
            command.setCode("sendmessage2");
            request.setSequence(Sequence);
            msg.setDatetime("" + System.currentTimeMillis());
            msg.setContent("<weixin>< file>");
            request.setpositionFlag("1");
            request.setHostimnumber(hostNum);
            request.setCustimnumber(custId);
            request.setmsgID(msgid);
            request.setMessage(msg);
            request.setimgPath(file.getPath());
            imcc.setCommand(command);
            imcc.setRequest(request);
            mess.setImcc(imcc);
            DbMessTransUtils.AddMT(mess);
            mList.add(mess);
            mListView.scrollToPosition(mList.size() - 1);
            mAdapter.notifyDataSetChanged();
            UploadFile(file, msgid, mess);
        }
    }

    private void UploadImage(File file, final String msgid, final messBean mess) {
        // Images are uploaded through UploadUccHttpManager.UploadVideo. Any response code other
        // than 200 leaves the message with its placeholder content and unsent.
        UploadUccHttpManager.UploadVideo(file).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.code() == 200) {
                        // The "url" node from the response body is wrapped in the image markup.
                        // Escaping turns "<" into "&lt;" and ">" into "&gt;", so "<a>u</a>"
                        // becomes "&lt;a&gt;u&lt;/a&gt;" for the outgoing XML, while the database
                        // row keeps the unescaped content.
                        String url = XmlTool.analyzeNode(response.body(), "url");
                        String content = "<weixin><img>" + url + "</img></weixin>";
                        String content2 = content.replace("<", "&lt;").replace(">", "&gt;");
                        LogUtil.showLogI("SessionDetailsActivity", "content2:" + content2);
                        mess.getImcc().getRequest().getMessage().setContent(content2);
                        DbMessTransUtils.UpdateUserContentPath(msgid, content);
                        String xmlResult = XmlTool.sendMessage2(mess);
                        LogUtil.showLogI(TAG, "xmlResult:" + xmlResult);
                        SendMessage2Impl.getInstance().sendMessageToServer(xmlResult);
                        // After the send, the acknowledgement marks this message's sendStatus "1"
                        // in memory and in the database when judgeMessageStautsData returns false
                        // for its msgid.
                        SendMessage2Impl.getInstance().getBackPackMessListener(new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                ThreadHelper.postUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean flag = DbMessTransUtils.judgeMessageStautsData(msgid);
                                        if (!flag) {
                                            mess.getImcc().getRequest().setsendStatus("1");
                                            DbMessTransUtils.UpdateUserSendStatus(msgid, "1");
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFaile(int ErrorCode, String ErrorInfo) {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures are logged and shown as a toast; the database row stays with
                // placeholder content.
                LogUtil.showLogI(TAG, "上传失败：" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }


    private void UploadVoice(File file, final String msgid, final messBean mess) {
        // Logs whether the recording exists and its size before uploading it through the same
        // upload call used for images.
        LogUtil.showLogI(TAG, "录音文件：" + file.exists());
        LogUtil.showLogI(TAG, "录音文件大小：" + file.length());
        UploadUccHttpManager.UploadVideo(file).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Same success path as UploadImage, with voice markup around the URL; the
                    // database keeps the unescaped form and the outgoing message the escaped one.
                    if (response.code() == 200) {
                        String url = XmlTool.analyzeNode(response.body(), "url");
                        String content = "<weixin><voice>" + url + "</voice></weixin>";
                        String content2 = content.replace("<", "&lt;").replace(">", "&gt;");
                        LogUtil.showLogI(TAG, "response.body():" + response.body());
                        mess.getImcc().getRequest().getMessage().setContent(content2);
                        DbMessTransUtils.UpdateUserContentPath(msgid, content);
                        String xmlResult = XmlTool.sendMessage2(mess);
                        LogUtil.showLogI(TAG, "xmlResult:" + xmlResult);
                        SendMessage2Impl.getInstance().sendMessageToServer(xmlResult);
                        SendMessage2Impl.getInstance().getBackPackMessListener(new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                ThreadHelper.postUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean flag = DbMessTransUtils.judgeMessageStautsData(msgid);
                                        if (!flag) {
                                            mess.getImcc().getRequest().setsendStatus("1");
                                            DbMessTransUtils.UpdateUserSendStatus(msgid, "1");
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFaile(int ErrorCode, String ErrorInfo) {

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtil.showLogI(TAG, "上传失败：" + t.getMessage());
                showToast("" + t.getMessage());
            }

        });
    }


    private void UploadFile(final File file, final String msgid, final messBean mess) {
        // The file's extension type is passed with the upload so the server receives it with the
        // file.
        String type = FileUtils.getExtensionType(file);
        FileUccHttpManager.UploadFile(file, type).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {
                // The HTTP status code is shown as a toast on every response, including 200.
                showToast("" + response.code());
                try {
                    if (response.code() == 200) {
                        // The returned "url" node is prefixed with Constant.DownloadFileUrl,
                        // wrapped in file markup with the file name and escaped. Unlike the image
                        // and voice paths, the escaped form is what is written to the database.
                        String url = XmlTool.analyzeNode(response.body(), "url");
                        String xmlUrl = Constant.DownloadFileUrl + url;
                        LogUtil.showLogI("SessionDetailsActivity", "xmlUrl:" + xmlUrl);
                        String content = "<weixin>< file>" + xmlUrl + "< /file><name>" + file.getName() + "</name></weixin>";
                        String content2 = content.replace("<", "&lt;").replace(">", "&gt;");
                        LogUtil.showLogI("SessionDetailsActivity", "content2:" + content2);
                        mess.getImcc().getRequest().getMessage().setContent(content2);
                        DbMessTransUtils.UpdateUserContentPath(msgid, content2);
                        String xmlResult = XmlTool.sendMessage2(mess);
                        LogUtil.showLogI("SessionDetailsActivity", "xmlResult:" + xmlResult);
                        SendMessage2Impl.getInstance().sendMessageToServer(xmlResult);
                        // Acknowledgement handling matches the image and voice paths: a false
                        // judgeMessageStautsData result sets sendStatus "1" on this message and
                        // its database row.
                        SendMessage2Impl.getInstance().getBackPackMessListener(new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                ThreadHelper.postUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean flag = DbMessTransUtils.judgeMessageStautsData(msgid);
                                        if (!flag) {
                                            mess.getImcc().getRequest().setsendStatus("1");
                                            DbMessTransUtils.UpdateUserSendStatus(msgid, "1");
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFaile(int ErrorCode, String ErrorInfo) {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtil.showLogI(TAG, "上传失败：" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    /**
     * 重新发送文件
     *
     * @param filePath 文件路径
     */
    private void repeatSendFile(String filePath) {
        // With no network available only a toast is shown and nothing is uploaded.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("请检查网络·····");
        } else {
            LogUtil.showLogI("SessionDetailsActivity", "filePath:" + filePath);
            if (filePath != null) {
                final File file = new File(filePath);
                // A null path or a path to a missing file returns without any message.
                if (file.exists()) {
                    String type = FileUtils.getExtensionType(file);
                    FileUccHttpManager.UploadFile(file, type).enqueue(new retrofit2.Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                // An empty response body is reported with a toast asking for a
                                // file larger than zero, and no URL is parsed.
                                if (TextUtil.isEmpty(response.body())) {
                                    showToast("请上传文件大小大于0的文件");
                                    return;
                                }
                                String url = XmlTool.analyzeNode(response.body(), "url");
                                String xmlUrl = Constant.DownloadFileUrl + url;
                                LogUtil.showLogI("SessionDetailsActivity", "xmlUrl:" + xmlUrl);
                                String s = "<weixin>< file>" + xmlUrl + "< /file><name>" + file.getName() + "</name></weixin>";
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("文件上传失败");
                            }
                            LogUtil.showLogI("SessionDetailsActivity", "文件：" + response.body());
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // When the keyboard shows, both panels close and the list scrolls to the newest message;
        // the size check keeps the position from being -1 on an empty list.
        if (isShow) {
            mFlEmojiContent.setVisibility(View.GONE);
            mFlAttachmentContent.setVisibility(View.GONE);
            if (mList != null && mListView != null && mList.size() > 0)
                mListView.smoothScrollToPosition(mList.size() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Each receiver is unregistered the way it was registered: the WebSocket and connectivity
        // receivers through the Context, the file and tapped-message receivers through
        // LocalBroadcastManager. Mixing the two would leave a receiver registered.
        super.onDestroy();
        destoryWebSocketBroadcast();
        destoryNetWorldBroadcast();
        destoryFileBroadcast();
        destoryClickMsgBroadcast();
    }

    /**
     * 注册WebSocket广播接受者
     */
    public void registerWebSocketBroadcast() {
        // Registered with the Context, not LocalBroadcastManager, for the WebSocket disconnect
        // action from Constant.
        if (mWebSocketBroadcast == null) {
            mWebSocketBroadcast = new WebSocketDisconnetBroadCast();
        }
        //注册通道
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.BROADCAST_RECEIVER_mWebSocketBroadcast_ACTION_KEY);
        registerReceiver(mWebSocketBroadcast, filter);
    }

    /**
     * 注册网络广播接受者
     */
    public void registerNetWorkBroadcast() {
        // Listens for ConnectivityManager.CONNECTIVITY_ACTION; the instance stored in the field is
        // the one registered and the one unregistered in onDestroy.
        if (mNetWordBroadcast == null) {
            mNetWordBroadcast = new ConnectionChangeReceiver();
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetWordBroadcast = new ConnectionChangeReceiver();
        registerReceiver(mNetWordBroadcast, filter);
    }

    /**
     * 注册点击消息广播
     */
    public void registerClickMsgBroadcast() {
        // Registered locally, so only broadcasts sent through LocalBroadcastManager in this app
        // reach it.
        if (mClickMsgBroadcast == null) {
            mClickMsgBroadcast = new ClickMsgBroadcast();
        }
        //注册通道
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.BROADCAST_RECEIVER_Click_MSG_ACTION_KEY);
        LocalBroadcastManager.getInstance(this).registerReceiver(mClickMsgBroadcast, filter);
    }


    /**
     * 注销点击消息广播
     */
    private void destoryClickMsgBroadcast() {
        // The null check covers an onCreate that returned early, where the receiver was never
        // created or registered.
        if (mClickMsgBroadcast != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mClickMsgBroadcast);

        }
    }


    /**
     * 注销网络广播
     */
    private void destoryNetWorldBroadcast() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered; the null check skips it when onCreate returned before initData.
        if (mNetWordBroadcast != null) {
            unregisterReceiver(mNetWordBroadcast);
        }
    }

    /**
     * 注销WebSocket广播
     */
    private void destoryWebSocketBroadcast() {
        // Same guard as the connectivity receiver, for the WebSocket receiver registered with the
        // Context.
        if (mWebSocketBroadcast != null) {
            unregisterReceiver(mWebSocketBroadcast);

        }
    }

    /**
     * 注册文件广播
     */
    public void registerFileBroadcast() {
        // The action is the literal string "BROADCAST_RECEIVER_FILE_ACTION_KEY", not a Constant
        // field, so senders must use that exact string through LocalBroadcastManager.
        if (mFileBroadcast == null) {
            mFileBroadcast = new FileBroadcast();
        }
        //注册通道
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_RECEIVER_FILE_ACTION_KEY");
        LocalBroadcastManager.getInstance(this).registerReceiver(mFileBroadcast, filter);
    }


    /**
     * 注销文件广播
     */
    private void destoryFileBroadcast() {
        // Unregistered through LocalBroadcastManager to match how registerFileBroadcast registered
        // it.
        if (mFileBroadcast != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mFileBroadcast);

        }
    }


    /**
     * 文件广播
     */
    private class FileBroadcast extends BroadcastReceiver {
        /**
         * Reads a file path extra and passes an existing file to SendingFile; a missing path is
         * ignored and a path with no file behind it shows a toast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra(Constant.BROADCAST_RECEIVER_File_Path);
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    SendingFile(file);
                } else {
                    showToast("file不存在");
                }
            }
        }
    }

    /**
     * 点击消息广播
     */
    private class ClickMsgBroadcast extends BroadcastReceiver {
        /**
         * Reads the text to send and the text to display; SendClickNormalMessage sends the first
         * to the server and stores and shows the second.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String sendMsg = intent.getStringExtra(Constant.BROADCAST_RECEIVER_ClickMsg_Content_key);
            String desc = intent.getStringExtra(Constant.BROADCAST_RECEIVER_ClickMsg_Display_key);
            SendClickNormalMessage(desc, sendMsg);
        }
    }
}
