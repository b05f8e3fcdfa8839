/*
 * Builds a full-screen lock view as a three-page ViewPager. Page 0 holds a four-digit keypad
 * and/or a pattern grid. Page 1 shows the clock, date, battery level and a swipeable list of
 * posted notifications. Page 2 shows a paged news list fetched from a server. The constructor
 * wires the pages through initWidget and then registers four broadcast receivers, which
 * onDetachedFromWindow unregisters; unlocking by a matching code, a matching pattern, opening a
 * notification, or settling on page 0 with no password stored is signalled by broadcasting
 * com.remove.view.
 */
package com.ixrivex.lockstudio.fengbaoyingxiong.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivex.lockstudio.fengbaoyingxiong.R;
import com.ixrivex.lockstudio.fengbaoyingxiong.adpter.ListAdpter;
import com.ixrivex.lockstudio.fengbaoyingxiong.adpter.PwdGridViewAdapter;
import com.ixrivex.lockstudio.fengbaoyingxiong.adpter.ViewPagerAdapter;
import com.ixrivex.lockstudio.fengbaoyingxiong.adpter.ZiXunAdapter;
import com.ixrivex.lockstudio.fengbaoyingxiong.bean.Message;
import com.ixrivex.lockstudio.fengbaoyingxiong.bean.NotifyBean;
import com.ixrivex.lockstudio.fengbaoyingxiong.bean.ServerSendCommand;
import com.ixrivex.lockstudio.fengbaoyingxiong.service.MyService;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.Constants;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.DataString;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.EditTextShakeHelper;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.HanderAction;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.SyncServerSendRecvJson;
import com.ixrivex.lockstudio.fengbaoyingxiong.tools.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own swipe-removal listener for the notification list, page-change listener for the
 * pager and click listener for the news-list hint text, so all three callbacks below share the
 * fields of this one instance.
 */
public class ScreenSaverView2 extends RelativeLayout implements SlideCutListView.RemoveListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private WindowManager mWinMng;
    private Context mContext;
    private View rootView;
    TextView timeView;
    TextView dateView;
    TextView batter;
    Shimmer shimmer;
    ShimmerTextView textView;
    SlideCutListView listView;
    ImageView pagerselectedflag;
    WindowManager.LayoutParams param;
    ListAdpter listAdpter;
    /**
     * Notification entries shown on page 1, rebuilt into a fresh ListAdpter after every add or
     * remove; entries are matched by notification id.
     */
    List<NotifyBean> notifies = new ArrayList<NotifyBean>();
    View view;
    View view1;
    View view2;
    View view3;
    RelativeLayout digitalPwdLyout;
    RelativeLayout pwdlayout;
    RelativeLayout wallpagerlayout;
    LinearLayout patternlayout;
    TextView patternPwdtishi;
    Bitmap wallBitmap;
    ViewPager viewPager;
    /**
     * Index of the selected pager page, set to 1 at startup and updated in onPageSelected.
     */
    int currentItem;

    XListView ziXunListView;
    /**
     * Page number sent with each news request, starting at 1; it is decremented after a failed
     * response so that the next load-more asks for the same page again.
     */
    int count = 1;
    /**
     * Wrong-entry counter shared by the digit keypad and both pattern views, so failures of either
     * kind add to the same total; it is reset to 0 only when a lockout timer finishes.
     */
    int errorCount = 0;
    List<Message> messages = new ArrayList<Message>();
    ZiXunAdapter adapter;
    TextView loadTishi;

    GridView digitalGidview;
    private TextView tv_info;
    private PasswordTextView et_pwd1, et_pwd2, et_pwd3, et_pwd4;
    /**
     * Stored four-digit code, where an empty string means no digit password is set and hides the
     * keypad.
     */
    String digitalpwd = "";
    /**
     * While true, keypad taps are ignored; it is set on the tenth wrong code and cleared by
     * MyCount.onFinish.
     */
    boolean digitalErro = false;

    TextView lockJIshiview;
    /**
     * Stored pattern string from LockPatternUtils; an empty value means no pattern lock, and with
     * an empty digitalpwd it enables swipe-to-unlock on page 0.
     */
    String patternpwd;

    /**
     * Labels for the twelve keypad cells in grid order, where position 9 goes back to page 1,
     * position 11 deletes and position 10 enters "0".
     */
    String[] items = new String[]{"1", "2", "3", "4", "5", "6", "7", "8",
            "9", "返回", "0", "删除"};
    private LockPatternUtils lockPatternUtils;

    /**
     * Handles com.notification.update by replacing any entry with the same id as the incoming
     * StatusBarNotification, appending the new one, and rebuilding the adapter.
     */
    BroadcastReceiver notifyupdate = new BroadcastReceiver() {

        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            listView.setVisibility(VISIBLE);
            StatusBarNotification sbnold = (StatusBarNotification) intent
                    .getParcelableExtra("notification");
            Log.e("notification.getId()", sbnold.getId() + "----");
            // Drops earlier entries with the same id first, so a reposted notification replaces
            // its old row instead of appearing twice.
            for (int i = 0; i < notifies.size(); i++) {
                if (notifies.get(i).getId() == sbnold.getId()) {
                    notifies.remove(i);
                }
            }

            NotifyBean notifyBean = new NotifyBean();
            notifyBean.setNotification(sbnold.getNotification());
            notifyBean.setId(sbnold.getId());
            notifyBean.setBarNotification(sbnold);
            notifies.add(notifyBean);

            // Clears the per-row show flag on every entry before the adapter is rebuilt.
            for (int i = 0; i < notifies.size(); i++) {
                notifies.get(i).setViewshow(false);
            }
            listAdpter = new ListAdpter(mContext, notifies);
            listView.setAdapter(listAdpter);

        }
    };
    /**
     * Handles com.switch.pwdpager by jumping straight to page 0, the password page.
     */
    BroadcastReceiver switchpagerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            viewPager.setCurrentItem(0);
        }
    };
    private Bitmap mFinalBitmap;
    private ImageView mOriginImg;
    private ImageView mBluredImage;
    private Bitmap mTempBitmap;

    /**
     * The order matters: util must exist before initWidget reads its flags, and the views must be
     * found before changeTime and the receivers write to them.
     */
    public ScreenSaverView2(Context context) {
        super(context);
        this.mContext = context;


        rootView = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.screen_saver2, this);

        util = new Util(mContext);
        initWidget();
        IntentFilter notifyFilter = new IntentFilter("com.notification.update");
        mContext.registerReceiver(notifyupdate, notifyFilter);


        // Fills in the clock once right away, because ACTION_TIME_TICK arrives only at the next
        // minute boundary.
        changeTime();
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);

        mContext.registerReceiver(broadcastReceiver, filter);

        IntentFilter batterfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(batteryReceiver, batterfilter);
        // Starts loading the first page of news as soon as the view is built.
        refreshListview();

        IntentFilter switchpager = new IntentFilter("com.switch.pwdpager");
        mContext.registerReceiver(switchpagerReceiver, switchpager);
    }

    /**
     * Unregisters the same four receivers the constructor registered on mContext.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mContext.unregisterReceiver(notifyupdate);
        mContext.unregisterReceiver(broadcastReceiver);
        mContext.unregisterReceiver(batteryReceiver);
        mContext.unregisterReceiver(switchpagerReceiver);
    }

    /**
     * Inflates the three pager pages, shows or hides the keypad and pattern sections from stored
     * settings, starts the shimmer text and sets the wallpaper with its blurred copy.
     */
    public void initWidget() {
        wallpagerlayout = (RelativeLayout) rootView.findViewById(R.id.wallpagerlayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        mBluredImage = (ImageView) rootView.findViewById(R.id.activity_main_blured_img);
        mOriginImg = (ImageView) rootView.findViewById(R.id.activity_main_origin_img);

        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Page 0 holds both the digit keypad and the pattern section; each is shown only if its
        // password is set.
        view1 = inflater.inflate(R.layout.screen_saver4, null);

        pwdlayout = (RelativeLayout) view1.findViewById(R.id.pwdlayout);
        digitalPwdLyout = (RelativeLayout) view1.findViewById(R.id.digitalpwdlayout);
        patternlayout = (LinearLayout) view1.findViewById(R.id.patternlayout);
        digitalGidview = (GridView) view1.findViewById(R.id.gridview);

        et_pwd1 = (PasswordTextView) view1.findViewById(R.id.et_pwd1);
        et_pwd2 = (PasswordTextView) view1.findViewById(R.id.et_pwd2);
        et_pwd3 = (PasswordTextView) view1.findViewById(R.id.et_pwd3);
        et_pwd4 = (PasswordTextView) view1.findViewById(R.id.et_pwd4);

        tv_info = (TextView) view1.findViewById(R.id.tv_info);

        lockPatternView = (LockPatternView1) view1.findViewById(R.id.lpv_lock);
        lockPatternView2 = (LockPatternView2) view1.findViewById(R.id.lpv_lock2);
        patternPwdtishi = (TextView) view1.findViewById(R.id.patternpwdtishi);

        // Page 1 holds the shimmer text, the notification list, the clock, the date and the
        // battery label.
        view2 = inflater.inflate(R.layout.screen_saver, null);

        textView = (ShimmerTextView) view2.findViewById(R.id.textView);

        listView = (SlideCutListView) view2.findViewById(R.id.listview);
        listView.setRemoveListener(this);

        pagerselectedflag = (ImageView) view2.findViewById(R.id.pagerselectedflag);

        timeView = (TextView) view2.findViewById(R.id.time);
        dateView = (TextView) view2.findViewById(R.id.date);
        batter = (TextView) view2.findViewById(R.id.batter);

        // Page 2 holds the news list, with pull-to-refresh and load-more both enabled.
        view3 = inflater.inflate(R.layout.screen_saver3, null);

        loadTishi = (TextView) view3.findViewById(R.id.loadtishi);
        loadTishi.setOnClickListener(this);

        ziXunListView = (XListView) view3.findViewById(R.id.xListView);
        ziXunListView.setXListViewListener(xListViewListener);
        ziXunListView.setPullRefreshEnable(true);
        ziXunListView.setPullLoadEnable(true);

        // The handler is created here so that the unlock and error callbacks installed below can
        // post delayed work on it.
        mHandler = new Handler();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("digitalpwd", Context.MODE_PRIVATE);
        digitalpwd = sharedPreferences.getString(
                "pwd", "");
        // A non-empty code shows the keypad in its normal mode (adapter argument 0) and installs
        // its listeners; otherwise the keypad stays hidden and gets no listeners.
        if (!digitalpwd.equals("")) {
            digitalPwdLyout.setVisibility(VISIBLE);
            pagerselectedflag.setVisibility(VISIBLE);
            PwdGridViewAdapter adapter = new PwdGridViewAdapter(
                    mContext, 0);
            digitalGidview.setAdapter(adapter);
            initListener();

        } else {
            digitalPwdLyout.setVisibility(GONE);
        }

        lockPatternUtils = new LockPatternUtils(mContext);
        patternpwd = lockPatternUtils.getLockPaternString();

        // When a pattern is stored, util.getGuijiflag picks which pattern view is shown, and only
        // that view gets a listener.
        if (!patternpwd.equals("")) {
            patternlayout.setVisibility(VISIBLE);
            pagerselectedflag.setVisibility(VISIBLE);
            boolean flag = util.getGuijiflag();
            if (flag) {
                lockPatternView.setVisibility(VISIBLE);
                lockPatternView2.setVisibility(GONE);
                patternPwdLister();
            } else {
                lockPatternView.setVisibility(GONE);
                lockPatternView2.setVisibility(VISIBLE);
                patternPwdLister2();
            }
        } else {
            patternlayout.setVisibility(GONE);
        }

        // With neither password set, the page marker is hidden, and onPageSelected and
        // onPageScrollStateChanged treat page 0 as swipe-to-unlock.
        if (digitalpwd.equals("") && patternpwd.equals("")) {
            pagerselectedflag.setVisibility(GONE);
        }

        // Page order matters: the index checks in onPageSelected, onPageScrollStateChanged and the
        // keypad's back key depend on password = 0, home = 1, news = 2.
        views = new ArrayList<View>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        ViewPagerAdapter adapter1 = new ViewPagerAdapter(views, mContext);
        viewPager.setAdapter(adapter1);
        // Starts on the home page, so the password page is one swipe left and news is one swipe
        // right.
        currentItem = 1;
        viewPager.setCurrentItem(1);

        viewPager.addOnPageChangeListener(this);

        // On the first call shimmer is null, so a new Shimmer is started on the text; if a running
        // one already exists it is cancelled instead.
        if (shimmer != null && shimmer.isAnimating()) {
            shimmer.cancel();
        } else {
            shimmer = new Shimmer();
            shimmer.start(textView);
        }

        // Loads the custom wallpaper from Constants.wallpagerpath, or falls back to the bundled
        // lockscreenbg image when that returns null.
        if (wallBitmap == null) {
            wallBitmap = Util.getDiskBitmap(Constants.wallpagerpath);


            if (wallBitmap != null) {
                mTempBitmap = wallBitmap;
            } else {
                BitmapDrawable bd = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.lockscreenbg);
                mTempBitmap = bd.getBitmap();
            }


            // Keeps two image layers, the blurred copy and the original, that onPageSelected
            // switches between.
            mFinalBitmap = BlurBitmap.blur(mContext, mTempBitmap);
            mBluredImage.setImageBitmap(mFinalBitmap);
            mOriginImg.setImageBitmap(mTempBitmap);
        }
    }


    private LockPatternView1 lockPatternView;
    private LockPatternView2 lockPatternView2;
    private Handler mHandler;
    Util util;

    /**
     * Installs the pattern listener for LockPatternView1, which compares each finished pattern
     * with patternpwd.
     */
    public void patternPwdLister() {
        lockPatternView
                .setOnPatternListener(new LockPatternView1.OnPatternListener() {
                    @Override
                    public void onPatternStart() {
                    }

                    @Override
                    public void onPatternDetected(List<LockPatternView1.Cell> pattern) {
                        // The drawn cells are turned into the same string form as the stored
                        // pattern, so the check is a plain string comparison.
                        String checkedgesture = lockPatternUtils.patternToString1(pattern);
                        if (patternpwd.equals(checkedgesture)) {
                            // Unlocking waits 200 ms before broadcasting, then recycles the
                            // blurred wallpaper bitmap.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent broadcast = new Intent("com.remove.view");
                                    mContext.sendBroadcast(broadcast);
                                    recyclebitmap();
                                }
                            }, 200);

                        } else {
                            // The wrong pattern is shown for 200 ms before being cleared, and only
                            // then does the lockout check run.
                            errorCount++;
                            lockPatternView.setDisplayMode(LockPatternView1.DisplayMode.Wrong);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lockPatternView.clearPattern();
                                    // Lockout starts only when the error flag is on and the count
                                    // is exactly 10; with the flag on, nine misses followed by a
                                    // tenth disable input for 60 s.
                                    if (util.getErrorflag() && errorCount == 10) {
                                        lockPatternView.disableInput();
                                        // Timer flag 0 makes MyCount re-enable LockPatternView1
                                        // and update patternPwdtishi when it ends.
                                        MyCount mc = new MyCount(60 * 1000, 1 * 1000, 0);
                                        mc.start();
                                    } else {
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                patternPwdtishi.setTextColor(getResources()
                                                        .getColor(android.R.color.white));
                                                patternPwdtishi.setText("绘制解锁图案");
                                            }
                                        }, 600);
                                    }
                                }
                            }, 200);
                            // This red error text is set at once, while the delayed runnable above
                            // restores the prompt 800 ms later (200 + 600) unless a lockout began.
                            patternPwdtishi.setTextColor(Color.RED);
                            patternPwdtishi.setText("密码错误");
                            // Shake mode 0 is passed when the vibration flag is on and mode 1 when
                            // it is off.
                            boolean vibrationflag = util.getVibrationflag();
                            if (vibrationflag) {
                                new EditTextShakeHelper(mContext).shake(0,
                                        patternPwdtishi);
                            } else {
                                new EditTextShakeHelper(mContext).shake(1,
                                        patternPwdtishi);
                            }
                        }
                    }

                    @Override
                    public void onPatternCleared() {
                    }

                    // Starting a new attempt puts the prompt text back, replacing an error
                    // message.
                    @Override
                    public void onPatternCellAdded(List<LockPatternView1.Cell> pattern) {
                        patternPwdtishi.setText("绘制解锁图案");
                    }
                });
    }

    /**
     * Same flow as patternPwdLister, but for LockPatternView2, using patternToString2 and lockout
     * timer flag 2.
     */
    public void patternPwdLister2() {
        lockPatternView2
                .setOnPatternListener(new LockPatternView2.OnPatternListener() {
                    @Override
                    public void onPatternStart() {
                    }

                    @Override
                    public void onPatternDetected(List<LockPatternView2.Cell> pattern) {
                        String checkedgesture = lockPatternUtils.patternToString2(pattern);
                        if (patternpwd.equals(checkedgesture)) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent broadcast = new Intent("com.remove.view");
                                    mContext.sendBroadcast(broadcast);
                                    recyclebitmap();
                                }
                            }, 200);

                        } else {
                            errorCount++;
                            lockPatternView2.setDisplayMode(LockPatternView2.DisplayMode.Wrong);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lockPatternView2.clearPattern();
                                    if (util.getErrorflag() && errorCount == 10) {
                                        lockPatternView2.disableInput();
                                        // Flag 2 makes MyCount re-enable LockPatternView2 when it
                                        // ends.
                                        MyCount mc = new MyCount(60 * 1000, 1 * 1000, 2);
                                        mc.start();
                                    } else {
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                patternPwdtishi.setTextColor(getResources()
                                                        .getColor(android.R.color.white));
                                                patternPwdtishi.setText("绘制解锁图案");
                                            }
                                        }, 600);
                                    }
                                }
                            }, 200);
                            patternPwdtishi.setTextColor(Color.RED);
                            patternPwdtishi.setText("密码错误");
                            boolean vibrationflag = util.getVibrationflag();
                            if (vibrationflag) {
                                new EditTextShakeHelper(mContext).shake(0,
                                        patternPwdtishi);
                            } else {
                                new EditTextShakeHelper(mContext).shake(1,
                                        patternPwdtishi);
                            }
                        }
                    }

                    @Override
                    public void onPatternCleared() {
                    }

                    @Override
                    public void onPatternCellAdded(List<LockPatternView2.Cell> pattern) {
                        patternPwdtishi.setText("绘制解锁图案");
                    }
                });
    }

    /**
     * Wires the keypad grid to fill, delete or leave the four code boxes, and checks the code each
     * time the fourth box changes.
     */
    private void initListener() {
        digitalGidview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!digitalErro) {
                    // While digitalErro is set, every tap is ignored, so the keypad stays dead for
                    // the whole lockout.
                    if (position == 9) {
                        viewPager.setCurrentItem(1);
                    } else if (position == 11) {
                        deleteText();
                    } else {
                        setText(items[position] + "");
                    }
                }
            }

        });

        // The check hangs off the fourth box only, so it runs once the last digit is placed by
        // setText.
        et_pwd4.setOnTextChangedListener(new PasswordTextView.OnTextChangedListener() {
            @Override
            public void textChanged(String content) {
                // Joins the four boxes in order, so entering 1, 9, 0, 5 gives "1905", which must
                // equal the stored code exactly.
                String input = et_pwd1.getTextContent()
                        + et_pwd2.getTextContent() + et_pwd3.getTextContent()
                        + et_pwd4.getTextContent();

                if (input.equals(digitalpwd)) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent broadcast = new Intent("com.remove.view");
                            mContext.sendBroadcast(broadcast);
                            recyclebitmap();
                        }
                    }, 200);
                } else {
                    // A wrong code counts toward the same errorCount as wrong patterns.
                    errorCount++;
                    tv_info.setTextColor(Color.RED);
                    tv_info.setText("密码错误");

                    int flag;
                    boolean vibrationflag = util.getVibrationflag();
                    if (vibrationflag) {
                        flag = 0;
                    } else {
                        flag = 1;
                    }
                    // All four boxes shake with the same mode: 0 when vibration is on, 1 when it
                    // is off.
                    new EditTextShakeHelper(mContext).shake(flag, et_pwd1);
                    new EditTextShakeHelper(mContext).shake(flag, et_pwd2);
                    new EditTextShakeHelper(mContext).shake(flag, et_pwd3);
                    new EditTextShakeHelper(mContext).shake(flag, et_pwd4);
                    // The boxes are emptied straight away, so the next tap starts a fresh
                    // four-digit entry.
                    clearText();

                    // On the tenth miss with the error flag on, the keypad switches to adapter
                    // mode 1 and taps are blocked for 60 s; otherwise the prompt is restored after
                    // 1 s.
                    if (util.getErrorflag() && errorCount == 10) {
                        digitalErro = true;
                        PwdGridViewAdapter adapter = new PwdGridViewAdapter(
                                mContext, 1);
                        digitalGidview.setAdapter(adapter);
                        MyCount mc = new MyCount(60 * 1000, 1 * 1000, 1);
                        mc.start();
                    } else {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv_info.setTextColor(mContext.getResources()
                                        .getColor(android.R.color.white));
                                tv_info.setText("请输入密码");
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * Puts the digit into the first empty box from left to right; once all four are filled,
     * further taps do nothing.
     */
    private void setText(String text) {
        if (TextUtils.isEmpty(et_pwd1.getTextContent())) {
            et_pwd1.setBackgroundResource(R.drawable.pwdnormalbg);
            et_pwd1.setTextContent(text);
            // Filling the first box also resets the info line, replacing an earlier error message.
            tv_info.setText("请输入密码");

        } else if (TextUtils.isEmpty(et_pwd2.getTextContent())) {
            et_pwd2.setBackgroundResource(R.drawable.pwdnormalbg);
            et_pwd2.setTextContent(text);
        } else if (TextUtils.isEmpty(et_pwd3.getTextContent())) {
            et_pwd3.setBackgroundResource(R.drawable.pwdnormalbg);
            et_pwd3.setTextContent(text);
        } else if (TextUtils.isEmpty(et_pwd4.getTextContent())) {
            et_pwd4.setBackgroundResource(R.drawable.pwdnormalbg);
            et_pwd4.setTextContent(text);
        }
    }

    /**
     * Empties all four boxes and restores their background, used after a wrong code.
     */
    private void clearText() {
        et_pwd1.setTextContent("");
        et_pwd1.setBackgroundResource(R.drawable.lockpwdnormal_bg);
        et_pwd2.setTextContent("");
        et_pwd2.setBackgroundResource(R.drawable.lockpwdnormal_bg);
        et_pwd3.setTextContent("");
        et_pwd3.setBackgroundResource(R.drawable.lockpwdnormal_bg);
        et_pwd4.setTextContent("");
        et_pwd4.setBackgroundResource(R.drawable.lockpwdnormal_bg);
    }

    /**
     * Clears the rightmost filled box, so that with "12" entered the second box is emptied and "1"
     * stays.
     */
    private void deleteText() {
        if (!TextUtils.isEmpty(et_pwd4.getTextContent())) {
            et_pwd4.setTextContent("");
            et_pwd4.setBackgroundResource(R.drawable.lockpwdnormal_bg);
        } else if (!TextUtils.isEmpty(et_pwd3.getTextContent())) {
            et_pwd3.setTextContent("");
            et_pwd3.setBackgroundResource(R.drawable.lockpwdnormal_bg);
        } else if (!TextUtils.isEmpty(et_pwd2.getTextContent())) {
            et_pwd2.setTextContent("");
            et_pwd2.setBackgroundResource(R.drawable.lockpwdnormal_bg);
        } else if (!TextUtils.isEmpty(et_pwd1.getTextContent())) {
            et_pwd1.setTextContent("");
            et_pwd1.setBackgroundResource(R.drawable.lockpwdnormal_bg);
        }

    }


    /**
     * Left-swipe handler that broadcasts com.cancle.notification with the entry's
     * StatusBarNotification under the key "command", then drops the row and rebuilds the list.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void removeListItem(int positon) {

        // The broadcast is built before the removal, because it reads the entry at this position.
        Intent intent = new Intent("com.cancle.notification");
        intent.putExtra("command", notifies.get(positon)
                .getBarNotification());
        mContext.sendBroadcast(intent);

        notifies.remove(positon);

        for (int i = 0; i < notifies.size(); i++) {
            notifies.get(i).setViewshow(false);
        }
        listAdpter = new ListAdpter(mContext, notifies);
        listView.setAdapter(listAdpter);

    }

    /**
     * Right-swipe handler that fires the notification's content intent, if it has one, then
     * broadcasts com.remove.view and drops the row.
     */
    protected void openListItem(int positon) {
        PendingIntent pendingIntent = notifies.get(positon).getNotification().contentIntent;
        // A notification without a content intent is skipped, and a cancelled one only prints the
        // exception, so the unlock broadcast below is still sent.
        if (pendingIntent != null) {
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent("com.remove.view");
        mContext.sendBroadcast(intent);

        notifies.remove(positon);
        listAdpter = new ListAdpter(mContext, notifies);
        listView.setAdapter(listAdpter);
    }

    /**
     * Formats the clock as 24-hour "HH:mm" (for example 21:07) and the date as month and day with
     * the Chinese month and day markers, followed by DataString.StringData().
     */
    public void changeTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String date = sdf.format(new Date());
        timeView.setText(date);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
        String date1 = sdf1.format(new Date());
        dateView.setText(date1 + " " + DataString.StringData());
    }

    /**
     * On every minute tick and on every clock change, starts MyService with action "lock" first,
     * and refreshes the clock only for the tick.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            Intent intentlock = new Intent(mContext, MyService.class);
            intentlock.setAction("lock");
            mContext.startService(intentlock);
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {

                changeTime();
            } else if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {

            }
        }
    };
    /**
     * Derives the battery percentage from the level and scale extras of ACTION_BATTERY_CHANGED.
     */
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            int level = intent.getExtras().getInt("level");
            int scale = intent.getExtras().getInt("scale");
            // Integer math truncates, so level 45 with scale 100 gives 45%, and level 2 with scale
            // 3 gives 66%.
            int pro = (level * 100) / scale;
            batter.setText(pro + "%");
        }
    };

    /**
     * A right swipe opens the notification and unlocks; a left swipe dismisses it.
     */
    @Override
    public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
        switch (direction) {
            case RIGHT:
                openListItem(position);
                break;
            case LEFT:
                removeListItem(position);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        Log.e("positionposition", positionOffsetPixels + "-------------" + positionOffset);
    }

    private List<View> views;


    /**
     * Switches between the original and the blurred wallpaper by page, with different rules
     * depending on whether any password is stored.
     */
    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        Log.e("positionposition", position + "");
        // With no password, news (page 2) shows only the blurred image, while home and page 0 show
        // only the original.
        if (digitalpwd.equals("") && patternpwd.equals("")) {
            if (position == 2) {
                mOriginImg.setVisibility(GONE);
                mBluredImage.setVisibility(VISIBLE);
            } else if (position == 1 || position == 0) {
                mOriginImg.setVisibility(VISIBLE);
                mBluredImage.setVisibility(GONE);
            }
        } else {
            // With a password set, only the original layer is toggled: it is hidden on pages 0 and
            // 2 and shown on page 1, and the blurred layer keeps its current visibility.
            if (position == 2 || position == 0) {
                mOriginImg.setVisibility(GONE);
            } else if (position == 1) {
                mOriginImg.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * With no password, once the pager comes to rest on page 0, swiping left acts as the unlock
     * and sends com.remove.view.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() == 0 && digitalpwd.equals("") && patternpwd.equals("")) {
            Intent broadcast = new Intent("com.remove.view");
            mContext.sendBroadcast(broadcast);
        }
    }

    /**
     * Restarts paging from page 1 and drops the loaded messages before fetching again.
     */
    private void refreshListview() {
        count = 1;
        if (messages.size() > 0) {
            messages.clear();
        }
        getlistMessage();
    }

    /**
     * Pull-to-refresh waits 2 s and only re-renders the existing data and stops the indicators;
     * load-more waits 2 s and then asks for the next page.
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onLoad();
                }
            }, 2000);
        }

        @Override
        public void onLoadMore() {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    getmoreList();
                }
            }, 2000);
        }
    };

    /**
     * Stops both the refresh and the load-more indicators on the news list.
     */
    private void onLoad() {
        ziXunListView.stopRefresh();
        ziXunListView.stopLoadMore();
        Log.i("======", "onLoad");
    }

    private void getList() {
        getlistMessage();
    }

    /**
     * Moves to the next page before fetching; if the response fails, onMessage lowers count again.
     */
    private void getmoreList() {
        count++;
        getlistMessage();
    }

    /**
     * Sends the page request to bitInfomation/search with getZiXunlists as the callback, passing
     * the query as a JSON string under the parameter "json".
     */
    @SuppressWarnings("static-access")
    public void getlistMessage() {
        getZiXunlists getZiXunlists = new getZiXunlists();
        SyncServerSendRecvJson syncServerSendRecvJson = new SyncServerSendRecvJson(
                mContext, "bitInfomation/search", getZiXunlists, 0);
        Map<String, String> fillInParmas = new HashMap<>();
        // The JSON is built by concatenation with a fixed keyword and the page as a string, so
        // count 3 gives "page":"3" with "limit":"10".
        fillInParmas.put("json",
                "{\"keyword\":\"风暴英雄\",\"page\":\"" + count + "\",\"limit\":\"10\"}");
        syncServerSendRecvJson.execute(fillInParmas);
    }

    /**
     * Tapping the hint text shown on page 2 reloads the news list from page 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.loadtishi:
                loadTishi.setText("正在加载...");
                refreshListview();
                break;

            default:
                break;
        }
    }

    /**
     * Callback for news requests, which shows or hides the hint text and merges each page into
     * messages.
     */
    class getZiXunlists implements HanderAction {

        @Override
        public void onStart() {


            // The hint appears only while the list is still empty, so later load-more calls do not
            // bring it back.
            if (messages.size() == 0) {
                loadTishi.setVisibility(VISIBLE);
            }
        }

        @SuppressWarnings({"deprecation", "static-access"})
        @Override
        public void onMessage(Object result) {
            ServerSendCommand serverSendCommand = (ServerSendCommand) result;
            if (serverSendCommand == null) {
                count--;
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                onLoad();
            } else if (serverSendCommand.code == 200) {
                // An empty page with code 200 shows a "no more" toast but leaves count as it is.
                if (serverSendCommand.getSource().size() == 0) {
                    Toast.makeText(mContext, "没有更多资讯", Toast.LENGTH_SHORT).show();
                    onLoad();
                } else {
                    messages.addAll(serverSendCommand.getSource());
                    Log.e("adapteradapter", adapter + "adapteradapteradapter");
                    // The first successful page creates the adapter with the response's stime,
                    // while later pages append to messages and notify the existing adapter.
                    if (adapter == null) {
                        adapter = new ZiXunAdapter(mContext, messages,
                                serverSendCommand.getStime(), 1);
                        ziXunListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                        onLoad();
                    }
                }
            } else {
                count--;
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                onLoad();
            }
        }

        @Override
        public void onError(int what) {

        }

        @Override
        public void onEnd() {
            if (messages.size() == 0) {
                loadTishi.setText("加载失败");
            } else {
                loadTishi.setVisibility(GONE);
            }
        }
    }

    /**
     * Frees only the blurred wallpaper copy and then requests garbage collection; it is called
     * after each successful code or pattern unlock.
     */
    public void recyclebitmap() {
        if (mFinalBitmap != null) {
            mFinalBitmap.recycle();
            System.gc();
        }
    }

    // flag: 0 = first pattern view, 1 = digital keypad, 2 = second pattern view
    class MyCount extends CountDownTimer {
        int flag = 0;

        /**
         * Every use in this class passes 60 000 ms with 1 000 ms ticks, so a lockout lasts one
         * minute.
         */
        public MyCount(long millisInFuture, long countDownInterval, int flag) {
            super(millisInFuture, countDownInterval);
            this.flag = flag;
        }

        @Override
        public void onFinish() {
            // Resetting errorCount here means a new full run of ten misses is needed before the
            // next lockout.
            errorCount = 0;
            // Flags 0 and 2 re-enable the pattern view that was locked and restore the pattern
            // prompt; any other flag restores the keypad in adapter mode 0 and accepts taps again.
            if (flag == 0 || flag == 2) {
                if (flag == 0) {
                    lockPatternView.enableInput();
                } else {
                    lockPatternView2.enableInput();
                }
                patternPwdtishi.setText("绘制解锁图案");
            } else {
                digitalErro = false;
                PwdGridViewAdapter adapter = new PwdGridViewAdapter(
                        mContext, 0);
                digitalGidview.setAdapter(adapter);
                tv_info.setText("请输入密码");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated, so 59 999 ms remaining shows 59.
            long seconds = millisUntilFinished / 1000;
            if (flag == 0 || flag == 2) {
                patternPwdtishi.setTextColor(getResources()
                        .getColor(android.R.color.white));
                patternPwdtishi.setText(seconds + "秒后重试");
            } else if (flag == 1) {
                tv_info.setTextColor(getResources().getColor(android.R.color.white));
                tv_info.setText(seconds + "秒后重试");
            }
        }
    }

}
