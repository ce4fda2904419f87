/*
 * Builds the reader's bottom panels from view_detail_operation plus generated colour swatches and
 * page-mode options, and keeps them in step with the settings in EditSharedPreferences. Every user
 * change follows one path: a change method reads the stored settings, returns if the value is
 * unchanged, sets one field and calls applyChange; refreshSettingUi then redraws all controls from
 * storage. The catalogue is read from AppDatabase each time it opens and shown in either order,
 * with getMenuListPosition converting rows to chapter indices. setData must come before
 * initMenuList, which selects chapters and history by bookId.
 */
package com.galvovo.novel.novelpackage.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galvovo.novel.R;
import com.galvovo.novel.novelpackage.adapters.BookDetailBottomMenuListAdapter;
import com.galvovo.novel.novelpackage.constant.ConstantSetting;
import com.galvovo.novel.novelpackage.database.AppDatabase;
import com.galvovo.novel.novelpackage.database.tb.TbBookChapter;
import com.galvovo.novel.novelpackage.database.tb.TbReadHistory;
import com.galvovo.novel.novelpackage.model.standard.ReadSettingInfo;
import com.galvovo.novel.novelpackage.util.EditSharedPreferences;
import com.galvovo.novel.novelpackage.util.UtilityBrightness;
import com.galvovo.novel.novelpackage.util.UtilitySecurity;
import com.galvovo.novel.novelpackage.util.UtilitySecurityListener;
import com.galvovo.novel.novelpackage.widget.page.PageMode;
import com.galvovo.novel.utils.UtilityException;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读页底部操作栏
 * <p>
 * A bar with three buttons, each opening a panel above it: the catalogue (chapters of the book,
 * in either order, the one being read checked; a tap opens it), brightness (a slider or the
 * system's brightness) and settings (font size, page background, page turning animation).
 * <p>
 * A settings change builds a new ReadSettingInfo with that one value changed and hands it to
 * IDetailOperationView.onDetailOperationViewChange before storing it with EditSharedPreferences,
 * so that the reading page can tell what changed; the stored settings are used again next time.
 */
public class DetailOperationView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    /** Font sizes (sp) offered: MIN_FRONT_SIZE and ConstantSetting.MAX_FRONT steps of FRONT_STEP. */
    public static final int MIN_FRONT_SIZE = 12;
    public static final int FRONT_STEP = 2;
    /**
     * MAX_FRONT counts the sizes offered, so a count of 8 would give 12, 14, …, 26 sp.
     * changeFrontSize and refreshSettingUi clamp to this range.
     */
    public static final int MAX_FRONT_SIZE = MIN_FRONT_SIZE + FRONT_STEP * (ConstantSetting.MAX_FRONT - 1);

    /**
     * LIGHT_TYPES and LIGHT_COLORS are parallel arrays: swatch i carries LIGHT_TYPES[i] as its tag
     * and is painted with LIGHT_COLORS[i]. Both arrays must keep the same length and order.
     */
    private static final int[] LIGHT_TYPES = {ConstantSetting.LIGHTTYPE_1, ConstantSetting.LIGHTTYPE_2,
            ConstantSetting.LIGHTTYPE_3, ConstantSetting.LIGHTTYPE_4, ConstantSetting.LIGHTTYPE_5};
    private static final int[] LIGHT_COLORS = {R.color.read_bg_1, R.color.read_bg_2, R.color.read_bg_3,
            R.color.read_bg_4, R.color.read_bg_5};

    /** What the reading page does with the panel's choices. */
    public interface IDetailOperationView {
        /** One setting changed in `value` (a new object); called before the value is stored. */
        void onDetailOperationViewChange(ReadSettingInfo value);

        /** A chapter was chosen in the catalogue. */
        void onSelectChapter(TbBookChapter tbBookChapter);
    }

    /**
     * When this is null, changeLight applies brightness to the activity window itself and no
     * change notice is sent anywhere.
     */
    private IDetailOperationView listener;
    private Activity activity;
    private String title;
    /**
     * Selects the catalogue and the reading history in the database. It stays 0 until setData is
     * called.
     */
    private int bookId;

    private LinearLayout llWgDoMenu;
    private LinearLayout llWgDoLight;
    private LinearLayout llWgDoSetting;
    private TextView tvWgDoMenuTitle;
    private View rlWgDpMenuListOrder;
    private ImageView ivWgDpMenuListOrder;
    private TextView tvWgDoMenuOrder;
    private MyListView lvWgDpMenuList;
    private TextView tvWgDoMenuEmpty;
    private SeekBar sbWgDoLight;
    private CheckBox cbWgDoLightSystem;
    private TextView tvWgDoFrontSize;
    private TextView tvWgDoFrontDown;
    private TextView tvWgDoFrontUp;
    private final List<View> bgViews = new ArrayList<>();
    private final List<TextView> pageModeViews = new ArrayList<>();

    /**
     * Always holds the chapters in ascending order as stored. The descending view comes from the
     * adapter flag and getMenuListPosition, never from reordering this list.
     */
    private List<TbBookChapter> lisMenuList = new ArrayList<>();
    private BookDetailBottomMenuListAdapter menuListAdapter;
    /**
     * Kept across catalogue loads, so reopening the catalogue shows the order last chosen.
     */
    private boolean menuListOrderAsc = true;
    /**
     * True while refreshSettingUi moves the slider and checkbox. It keeps their listeners from
     * treating those programmatic changes as user choices and storing them again.
     */
    private boolean updatingUi;

    public DetailOperationView(Context context) {
        this(context, null);
    }

    public DetailOperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setClickable(true);//面板上的触摸不传给下面的页面
        // With attachToRoot true the layout's children become direct children of this
        // LinearLayout. initView has to run after this, because it looks them up.
        LayoutInflater.from(context).inflate(R.layout.view_detail_operation, this, true);
        initView();
    }

    private void initView() {
        llWgDoMenu = findViewById(R.id.llWgDoMenu);
        llWgDoLight = findViewById(R.id.llWgDoLight);
        llWgDoSetting = findViewById(R.id.llWgDoSetting);
        tvWgDoMenuTitle = findViewById(R.id.tvWgDoMenuTitle);
        rlWgDpMenuListOrder = findViewById(R.id.rlWgDpMenuListOrder);
        ivWgDpMenuListOrder = findViewById(R.id.ivWgDpMenuListOrder);
        tvWgDoMenuOrder = findViewById(R.id.tvWgDoMenuOrder);
        lvWgDpMenuList = findViewById(R.id.lvWgDpMenuList);
        tvWgDoMenuEmpty = findViewById(R.id.tvWgDoMenuEmpty);
        sbWgDoLight = findViewById(R.id.sbWgDoLight);
        cbWgDoLightSystem = findViewById(R.id.cbWgDoLightSystem);
        tvWgDoFrontSize = findViewById(R.id.tvWgDoFrontSize);
        tvWgDoFrontDown = findViewById(R.id.tvWgDoFrontDown);
        tvWgDoFrontUp = findViewById(R.id.tvWgDoFrontUp);

        // The catalogue list is capped at 11/20 of the screen height, for example 1100 px on a
        // display 2000 px tall.
        int maxHeight = getResources().getDisplayMetrics().heightPixels * 11 / 20;
        lvWgDpMenuList.setMaxHeight(maxHeight);

        LinearLayout llWgDoBg = findViewById(R.id.llWgDoBg);
        // Swatches are 30 dp squares with a 14 dp gap. Their circle backgrounds are drawn later by
        // refreshSettingUi, which knows the selected one.
        int size = dp(30);
        for (int i = 0; i < LIGHT_TYPES.length; i++) {
            View swatch = new View(getContext());
            // The Integer tag is how onClick recognises a swatch and which lightType it sets.
            swatch.setTag(LIGHT_TYPES[i]);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = dp(14);
            llWgDoBg.addView(swatch, lp);
            swatch.setOnClickListener(this);
            bgViews.add(swatch);
        }
        LinearLayout llWgDoPageMode = findViewById(R.id.llWgDoPageMode);
        // One equal-width option per PageMode value (width 0, weight 1), tagged with the mode
        // itself so that onClick and refreshSettingUi can match it.
        for (PageMode mode : PageMode.values()) {
            TextView option = new TextView(getContext());
            option.setTag(mode);
            option.setText(mode.getLabel());
            option.setGravity(Gravity.CENTER);
            option.setTextSize(14);
            option.setTextColor(ContextCompat.getColor(getContext(), R.color.read_bar_text));
            option.setBackgroundResource(R.drawable.read_option_bg);
            LayoutParams lp = new LayoutParams(0, dp(32), 1);
            lp.rightMargin = dp(8);
            llWgDoPageMode.addView(option, lp);
            option.setOnClickListener(this);
            pageModeViews.add(option);
        }

        // The panel buttons, the order toggle and the font buttons share onClick, which tells them
        // apart by id. The generated swatches and options have no id and reach the tag checks
        // instead.
        UtilitySecurityListener.setOnClickListener(this, findViewById(R.id.tvWgDoCatalog),
                findViewById(R.id.tvWgDoLight), findViewById(R.id.tvWgDoSetting),
                rlWgDpMenuListOrder, tvWgDoFrontDown, tvWgDoFrontUp);
        UtilitySecurityListener.setOnItemClickListener(lvWgDpMenuList, this);
        sbWgDoLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!updatingUi) {
                    // The stored value is progress + 1, which keeps 0 free to mean system
                    // brightness: progress 0 stores 1 and progress 99 stores 100.
                    changeLight(progress + 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        cbWgDoLightSystem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!updatingUi) {
                    // Checking the box stores 0, handing brightness back to the system. Unchecking
                    // restores the slider's value, so progress 99 stores 100.
                    changeLight(isChecked ? 0 : sbWgDoLight.getProgress() + 1);
                }
            }
        });
        // Shows the stored settings straight away, before any panel has been opened.
        refreshSettingUi();
    }

    // ------------------------------------------------------------------ called by the activity

    public void setListener(IDetailOperationView listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The book: its title heads the catalogue, its id selects the chapters. */
    public void setData(String title, int bookId) {
        this.title = title;
        this.bookId = bookId;
        // An empty or null title falls back to the default catalogue heading.
        UtilitySecurity.setText(tvWgDoMenuTitle, UtilitySecurity.isEmpty(title) ? "目录" : title);
    }

    /**
     * Loads the book's catalogue into the list (called each time the toolbars open), checks the
     * chapter being read and scrolls to it.
     */
    public void initMenuList() {
        try {
            // The catalogue is read from the database on every call, so chapters stored since the
            // last load appear.
            List<TbBookChapter> list = AppDatabase.getInstance().ChapterDao().getChapterListByBookIdOrderByAsc(bookId);
            lisMenuList.clear();
            if (list != null) {
                lisMenuList.addAll(list);
            }
            // The heading adds the chapter count in full-width brackets; with 120 chapters it
            // reads as the title followed by (共120章).
            UtilitySecurity.setText(tvWgDoMenuTitle, (UtilitySecurity.isEmpty(title) ? "目录" : title)
                    + "（共" + lisMenuList.size() + "章）");
            // The empty message shows only when the book has no stored chapters, and is hidden
            // again once chapters exist.
            UtilitySecurity.resetVisibility(tvWgDoMenuEmpty, lisMenuList.isEmpty());
            // The adapter copies an empty list, so it is made anew for each load.
            menuListAdapter = new BookDetailBottomMenuListAdapter(lisMenuList);
            menuListAdapter.setOrderByAes(menuListOrderAsc);
            lvWgDpMenuList.setAdapter(menuListAdapter);
            // The reading chapter's index comes from the history and is converted to its row,
            // because in descending order these differ: with 100 chapters, index 0 is row 99.
            int current = indexOfReadingChapter();
            if (current >= 0) {
                int position = getMenuListPosition(current);
                lvWgDpMenuList.setItemChecked(position, true);
                // Scrolls so that two rows above the checked chapter stay visible. For rows 0 and
                // 1 this clamps to the top.
                lvWgDpMenuList.setSelection(Math.max(0, position - 2));
            } else {
                lvWgDpMenuList.clearChoices();
            }
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
        // Runs even when loading failed, so the other panels still show the current settings.
        refreshSettingUi();
    }

    /** True while one of the panels (catalogue, brightness, settings) is open. */
    public boolean isShowMenuContent() {
        return isVisible(llWgDoMenu) || isVisible(llWgDoLight) || isVisible(llWgDoSetting);
    }

    /** Closes the open panel; the bar stays. */
    public void hideAllMenuContent() {
        UtilitySecurity.resetVisibility(llWgDoMenu, false);
        UtilitySecurity.resetVisibility(llWgDoLight, false);
        UtilitySecurity.resetVisibility(llWgDoSetting, false);
    }

    // ------------------------------------------------------------------ clicks

    @Override
    public void onClick(View v) {
        // The fixed controls are matched by id first; only views without a matching id fall
        // through to the tag-type checks for swatches and page-mode options.
        int id = v.getId();
        if (id == R.id.tvWgDoCatalog) {
            togglePanel(llWgDoMenu);
        } else if (id == R.id.tvWgDoLight) {
            togglePanel(llWgDoLight);
        } else if (id == R.id.tvWgDoSetting) {
            togglePanel(llWgDoSetting);
        } else if (id == R.id.rlWgDpMenuListOrder) {
            sortMenuList(!menuListOrderAsc);
        } else if (id == R.id.tvWgDoFrontDown) {
            changeFrontSize(-FRONT_STEP);
        } else if (id == R.id.tvWgDoFrontUp) {
            changeFrontSize(FRONT_STEP);
        } else if (v.getTag() instanceof Integer) {
            changeLightType((Integer) v.getTag());
        } else if (v.getTag() instanceof PageMode) {
            changePageMode((PageMode) v.getTag());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are converted back to ascending indices before the chapter is looked up.
        // Positions outside the list are ignored.
        if (UtilitySecurity.isEmpty(lisMenuList)) {
            return;
        }
        int index = getMenuListPosition(position);
        if (index < 0 || index >= lisMenuList.size()) {
            return;
        }
        // The panel closes before the listener runs, so the chosen chapter is not left covered by
        // the catalogue.
        hideAllMenuContent();
        if (listener != null) {
            listener.onSelectChapter(lisMenuList.get(index));
        }
    }

    /**
     * Opening a panel closes the others first, so at most one is visible. Tapping the button of
     * the open panel only closes it. Content is refreshed before the panel becomes visible.
     */
    private void togglePanel(View panel) {
        boolean show = !isVisible(panel);
        hideAllMenuContent();
        if (show) {
            if (panel == llWgDoMenu) {
                initMenuList();
            } else {
                refreshSettingUi();
            }
            UtilitySecurity.resetVisibility(panel, true);
        }
    }

    /**
     * Only the displayed order changes; lisMenuList stays ascending. With no adapter yet, because
     * the catalogue was never loaded, only the toggle's icon and label change.
     */
    private void sortMenuList(boolean asc) {
        menuListOrderAsc = asc;
        UtilitySecurity.setImageResource(ivWgDpMenuListOrder, asc ? R.mipmap.ic_book_down : R.mipmap.ic_book_up);
        UtilitySecurity.setText(tvWgDoMenuOrder, asc ? "正序" : "倒序");
        if (menuListAdapter == null) {
            return;
        }
        menuListAdapter.setOrderByAes(asc);
        menuListAdapter.notifyDataSetChanged();
        int current = indexOfReadingChapter();
        if (current >= 0) {
            // The reading chapter moved to a new row when the order flipped, so it is checked
            // again at that row.
            lvWgDpMenuList.setItemChecked(getMenuListPosition(current), true);
        }
        if (!lisMenuList.isEmpty()) {
            // Jumps to the top in either order, which is the first chapter ascending and the last
            // chapter descending.
            lvWgDpMenuList.setSelection(0);
        }
    }

    /** Maps a row to a chapter index and back (the same mapping both ways). */
    private int getMenuListPosition(int position) {
        // The mirror is its own inverse, so the same call maps rows to indices and back. With 10
        // chapters, row 2 gives index 7, and index 7 gives row 2.
        return menuListOrderAsc ? position : (UtilitySecurity.size(lisMenuList) - 1) - position;
    }

    /**
     * Matches the history's chapterId against the loaded list. It gives -1 when there is no
     * history, when the chapter is not in the list, or when the database call fails.
     */
    private int indexOfReadingChapter() {
        try {
            TbReadHistory history = AppDatabase.getInstance().ReadHistoryDao().getEntity(bookId);
            if (history == null) {
                return -1;
            }
            for (int i = 0; i < lisMenuList.size(); i++) {
                if (lisMenuList.get(i).chapterId == history.chapterId) {
                    return i;
                }
            }
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
        return -1;
    }

    // ------------------------------------------------------------------ settings

    private void changeFrontSize(int step) {
        ReadSettingInfo value = EditSharedPreferences.getReadSettingInfo();
        // The new size is clamped to the offered range. At 12 sp a step of -2 gives 10, which
        // clamps back to 12 and equals the current value, so nothing is sent or stored.
        int size = Math.max(MIN_FRONT_SIZE, Math.min(MAX_FRONT_SIZE, value.frontSize + step));
        if (size == value.frontSize) {
            return;
        }
        value.frontSize = size;
        applyChange(value);
    }

    private void changeLightType(int lightType) {
        ReadSettingInfo value = EditSharedPreferences.getReadSettingInfo();
        // Tapping the background already selected does nothing.
        if (value.lightType == lightType) {
            return;
        }
        value.lightType = lightType;
        applyChange(value);
    }

    private void changePageMode(PageMode mode) {
        ReadSettingInfo value = EditSharedPreferences.getReadSettingInfo();
        // PageMode is an enum, so identity comparison is exact; reselecting the current mode does
        // nothing.
        if (value.pageAnimType == mode) {
            return;
        }
        value.pageAnimType = mode;
        applyChange(value);
    }

    private void changeLight(int lightValue) {
        ReadSettingInfo value = EditSharedPreferences.getReadSettingInfo();
        // A repeated value is dropped, so a slider event with the same value sends no notice.
        if (value.lightValue == lightValue) {
            return;
        }
        value.lightValue = lightValue;
        // Only without a listener is the window brightness set here. With a listener, this method
        // leaves the window alone and only passes the value on.
        if (listener == null && activity != null) {
            UtilityBrightness.setAppScreenBrightness(activity, lightValue);
        }
        applyChange(value);
    }

    /** Tells the reading page first (it compares with the stored settings), then stores. */
    private void applyChange(ReadSettingInfo value) {
        // The notice and the store sit in one try, so an exception from the listener also skips
        // storing. The refresh that follows then redraws the controls from the value still stored.
        try {
            if (listener != null) {
                listener.onDetailOperationViewChange(value);
            }
            EditSharedPreferences.setReadSettingInfo(value);
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
        refreshSettingUi();
    }

    /** Shows the stored settings in the panels. */
    private void refreshSettingUi() {
        ReadSettingInfo info;
        try {
            info = EditSharedPreferences.getReadSettingInfo();
        } catch (Exception e) {
            UtilityException.catchException(e);
            // If the settings cannot be read, the panels keep what they showed before.
            return;
        }
        // updatingUi is reset in finally, so an exception while drawing cannot leave the slider
        // and checkbox listeners muted.
        updatingUi = true;
        try {
            UtilitySecurity.setText(tvWgDoFrontSize, String.valueOf(info.frontSize));
            // The buttons disable at the ends of the range, so minus is off at 12 sp and plus is
            // off at MAX_FRONT_SIZE.
            tvWgDoFrontDown.setEnabled(info.frontSize > MIN_FRONT_SIZE);
            tvWgDoFrontUp.setEnabled(info.frontSize < MAX_FRONT_SIZE);
            for (int i = 0; i < bgViews.size(); i++) {
                View swatch = bgViews.get(i);
                boolean selected = LIGHT_TYPES[i] == info.lightType;
                // Each swatch gets a fresh circle on every refresh. The selected one has a 2 dp
                // ring in colorPrimary; the others have a 1 dp ring in the bar's line colour.
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(ContextCompat.getColor(getContext(), LIGHT_COLORS[i]));
                circle.setStroke(selected ? dp(2) : dp(1), ContextCompat.getColor(getContext(),
                        selected ? R.color.colorPrimary : R.color.read_bar_line));
                swatch.setBackground(circle);
                swatch.setSelected(selected);
            }
            for (TextView option : pageModeViews) {
                // The tags are PageMode constants, so the identity comparison selects exactly the
                // stored mode.
                option.setSelected(option.getTag() == info.pageAnimType);
            }
            // Zero or less means brightness follows the system. Both writes happen inside
            // updatingUi, so neither one calls changeLight.
            cbWgDoLightSystem.setChecked(info.lightValue <= 0);
            // When following the system, the slider shows the system brightness instead: a system
            // value of 128 puts it at progress 127. The result is clamped to the slider's 0..max
            // range.
            int light = info.lightValue > 0 ? info.lightValue : UtilityBrightness.getSystemBrightness(getContext());
            sbWgDoLight.setProgress(Math.max(0, Math.min(sbWgDoLight.getMax(), light - 1)));
        } finally {
            updatingUi = false;
        }
    }

    private static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private int dp(float value) {
        // Converts dp to pixels, rounded: 30 dp at density 2.75 is 82.5, which gives 83 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
