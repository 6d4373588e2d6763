package app.idiom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.idiom.hero.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tabs.Bindable;
import app.tabs.BindingFragment;
import app.tabs.Holder;
import cardstack.CardStackConfig;
import cardstack.GuideHighlight;
import guide.GuideBuilder;
import app.core.common.data.config.store.AppConfigStore;
import puzzle.PuzzlePresenter;
import puzzle.PuzzleView;

/**
 * Hosts the idiom crossword board: buildBoard lays out the crossing rows and the answer buttons,
 * onClick moves a selected answer into the selected blank, and animateEmptyRows highlights rows
 * once they are full. inputLocked blocks all clicks while an answer animation runs.
 */
public class IdiomGameFragment extends BindingFragment implements PuzzleView, View.OnClickListener {
    /**
     * The currently selected blank cell and its "question:" tag. They are set together when a
     * blank is selected and cleared together after a correct fill; onClick only accepts an answer
     * when both are non-null.
     */
    public TextView selectedView;
    public String selectedTag;
    /**
     * Set when an answer button is tapped and cleared on a wrong answer, on a tap with no
     * selection, in buildBoard and in animateEmptyRows. While set, every click returns early.
     */
    public boolean inputLocked;

    public RelativeLayout contentLayout;
    public LinearLayout answerContainer;
    public TextView chapterView;
    public TextView totalRightView;
    public View errorView;

    /**
     * Board cells keyed "line_<row>_<charIndex>", so the neighbour lookups in buildBoard can find
     * the cell a new cell is placed against.
     */
    public final Map<String, TextView> lineViews = new HashMap<>();
    /**
     * Holds both the unfilled blank cells ("question:<char>") and the answer buttons
     * ("answer:<char>"). Both are keyed by the character, so two identical characters share one
     * entry and the later view replaces the earlier. A correct fill removes both of its entries.
     */
    public final Map<String, TextView> tagViews = new HashMap<>();
    /**
     * Each row's cells, including the cell it shares with the previous row. These are the sets
     * checked for "row is full".
     */
    public final Map<Integer, List<TextView>> rowViews = new HashMap<>();
    /**
     * Becomes true on any wrong answer and is reset only when buildBoard starts a new chapter.
     */
    public boolean hasError = false;
    public int guideStep = 0;

    @Override
    public void showErrorView() {
        // The retry listener is attached only on the GONE-to-VISIBLE transition, so repeated error
        // callbacks don't rebind it. buildBoard hides the view again.
        if (errorView.getVisibility() == View.GONE) {
            errorView.setVisibility(View.VISIBLE);
            errorView.findViewById(R.id.tv_try).setOnClickListener(new GuideClickListener(this));
        }
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void animateEmptyRows(List<Integer> rows, @NonNull List<String> keys) {
        // 解除输入锁定
        inputLocked = false;
        // Only rows with every cell non-empty animate. A row that still has a blank, or a red
        // wrong answer that was later cleared, is skipped.
        for (int row : rows) {
            List<TextView> views = rowViews.get(row);
            boolean filledRow = true;
            for (TextView textView : views) {
                if (TextUtils.isEmpty(textView.getText().toString())) {
                    filledRow = false;
                    break;
                }
            }
            // 整行都已填满时逐个播放动画
            if (filledRow) {
                for (int i = 0; i < views.size(); i++) {
                    // Cell i is posted with a delay of i × 150 ms, so a four-cell row highlights
                    // at 0, 150, 300 and 450 ms, in the order of the row's list.
                    Handler handler = new Handler();
                    handler.postDelayed(new IdiomHighlightTask(this, views, i, 0), i * 150L);
                }
            }
        }
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void buildBoard(@NonNull List<String> words, @NonNull List<String> keys, @NonNull List<String> answers) {
        // Starting a new board also hides any error view left from a failed load.
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
        // Each build advances the stored chapter by one and persists it before displaying it. For
        // example, a stored 4 becomes 5, and onViewCreated showed 4 before loadChapter ran.
        int chapter = AppConfigStore.INSTANCE.getChapter() + 1;
        AppConfigStore.INSTANCE.setChapter(chapter);
        chapterView.setText(String.valueOf(AppConfigStore.INSTANCE.getChapter()));
        hasError = false;
        inputLocked = false;
        // All maps and both containers are emptied so the "line_" key lookups below never hit a
        // cell from the previous chapter.
        for (TextView textView : lineViews.values()) {
            contentLayout.removeView(textView);
        }
        lineViews.clear();
        tagViews.clear();
        rowViews.clear();
        contentLayout.removeAllViews();
        answerContainer.removeAllViews();
        // 成语拼图：绘制所有成语行
        int itemSize = (int) (38 * requireContext().getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < words.size(); i++) {
            List<TextView> views = new ArrayList<>(words.size());
            // Cell ids are (row + 1) × 100 + charIndex, so row 2, char 3 gets id 303.
            // RelativeLayout rules refer to these ids, so they must stay distinct from the answer
            // ids, which start at 10000.
            int globalOffset = (i + 1) * 100;
            String word = words.get(i);
            // Even rows run horizontally and odd rows vertically. Every row after the first is
            // anchored on the cell it shares with the row before it.
            if (i % 2 == 0) {
                // The first row is the only one built from scratch: char 0 is vertically centred
                // and each next char sits right of the previous one with a 2 dp gap.
                if (i == 0) {
                    for (int j = 0; j < word.length(); j++) {
                        char c = word.charAt(j);
                        TextView textView = createCharView(c, j + globalOffset);
                        views.add(j, textView);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
                        if (j == 0) {
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        } else {
                            TextView lastView = lineViews.get("line_" + i + "_" + (j - 1));
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, lastView.getId());
                            layoutParams.addRule(RelativeLayout.ALIGN_TOP, lastView.getId());
                            layoutParams.leftMargin = (int) (2 * requireContext().getResources().getDisplayMetrics().density + 0.5f);
                        }
                        textView.setLayoutParams(layoutParams);
                        lineViews.put("line_" + i + "_" + j, textView);
                    }
                } else {
                    int refIndex = i - 1;
                    // The shared cell is where keys[row-1] appears in both the previous word and
                    // this word. For example, with "一心一意" followed by "意气风发" and key "意",
                    // intersection is 3 and intersectionIndex is 0, so cell line_0_3 is reused and
                    // only 气风发 are created.
                    int intersection = words.get(refIndex).indexOf(keys.get(refIndex));
                    TextView needAlignView = lineViews.get("line_" + refIndex + "_" + intersection);
                    int intersectionIndex = words.get(i).indexOf(keys.get(refIndex));
                    // The shared cell belongs to two rows but is not stored again under this row's
                    // "line_" key. The loops below anchor on needAlignView directly for the chars
                    // next to it.
                    views.add(needAlignView);
                    // Characters after the shared cell go rightward, each one right of its
                    // predecessor.
                    for (int j = intersectionIndex + 1; j < words.get(i).length(); j++) {
                        char c = words.get(i).charAt(j);
                        TextView textView = createCharView(c, j + globalOffset);
                        views.add(textView);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
                        if (j == intersectionIndex + 1) {
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, needAlignView.getId());
                            layoutParams.addRule(RelativeLayout.ALIGN_TOP, needAlignView.getId());
                        } else {
                            TextView lastView = lineViews.get("line_" + i + "_" + (j - 1));
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, lastView.getId());
                            layoutParams.addRule(RelativeLayout.ALIGN_TOP, lastView.getId());
                        }
                        layoutParams.leftMargin = (int) (2 * requireContext().getResources().getDisplayMetrics().density + 0.5f);
                        textView.setLayoutParams(layoutParams);
                        lineViews.put("line_" + i + "_" + j, textView);
                    }
                    // Characters before the shared cell are built walking leftward, each one left
                    // of the cell that follows it in the word, which was created on the previous
                    // iteration.
                    for (int j = intersectionIndex - 1; j >= 0; j--) {
                        char c = words.get(i).charAt(j);
                        TextView textView = createCharView(c, j + globalOffset);
                        views.add(views.size(), textView);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
                        if (j == intersectionIndex - 1) {
                            layoutParams.addRule(RelativeLayout.LEFT_OF, needAlignView.getId());
                            layoutParams.addRule(RelativeLayout.ALIGN_TOP, needAlignView.getId());
                        } else {
                            TextView lastView = lineViews.get("line_" + i + "_" + (j + 1));
                            layoutParams.addRule(RelativeLayout.LEFT_OF, lastView.getId());
                            layoutParams.addRule(RelativeLayout.ALIGN_TOP, lastView.getId());
                        }
                        layoutParams.rightMargin = (int) (2 * requireContext().getResources().getDisplayMetrics().density + 0.5f);
                        textView.setLayoutParams(layoutParams);
                        lineViews.put("line_" + i + "_" + j, textView);
                    }
                }
            } else {
                // Vertical row: characters after the shared cell stack below it and characters
                // before it stack above it, all start-aligned with it, using the same index
                // arithmetic as the horizontal case.
                int refIndex = i - 1;
                int intersection = words.get(refIndex).indexOf(keys.get(refIndex));
                TextView needAlignView = lineViews.get("line_" + refIndex + "_" + intersection);
                int intersectionIndex = words.get(i).indexOf(keys.get(refIndex));
                views.add(needAlignView);
                for (int j = intersectionIndex + 1; j < words.get(i).length(); j++) {
                    char c = words.get(i).charAt(j);
                    TextView textView = createCharView(c, j + globalOffset);
                    views.add(textView);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
                    if (j == intersectionIndex + 1) {
                        layoutParams.addRule(RelativeLayout.BELOW, needAlignView.getId());
                        layoutParams.addRule(RelativeLayout.ALIGN_START, needAlignView.getId());
                    } else {
                        TextView lastView = lineViews.get("line_" + i + "_" + (j - 1));
                        layoutParams.addRule(RelativeLayout.BELOW, lastView.getId());
                        layoutParams.addRule(RelativeLayout.ALIGN_START, lastView.getId());
                    }
                    layoutParams.topMargin = (int) (2 * requireContext().getResources().getDisplayMetrics().density + 0.5f);
                    textView.setLayoutParams(layoutParams);
                    lineViews.put("line_" + i + "_" + j, textView);
                }
                for (int j = intersectionIndex - 1; j >= 0; j--) {
                    char c = words.get(i).charAt(j);
                    TextView textView = createCharView(c, j + globalOffset);
                    // Earlier characters are inserted just before the list's last element instead
                    // of being appended. The list order decides which stagger index each cell gets
                    // in animateEmptyRows.
                    views.add(views.size() - 1, textView);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
                    if (j == intersectionIndex - 1) {
                        layoutParams.addRule(RelativeLayout.ABOVE, needAlignView.getId());
                        layoutParams.addRule(RelativeLayout.ALIGN_START, needAlignView.getId());
                    } else {
                        TextView lastView = lineViews.get("line_" + i + "_" + (j + 1));
                        layoutParams.addRule(RelativeLayout.ABOVE, lastView.getId());
                        layoutParams.addRule(RelativeLayout.ALIGN_START, lastView.getId());
                    }
                    layoutParams.bottomMargin = (int) (2 * requireContext().getResources().getDisplayMetrics().density + 0.5f);
                    textView.setLayoutParams(layoutParams);
                    lineViews.put("line_" + i + "_" + j, textView);
                }
            }
            rowViews.put(i, views);
        }

        // 成语拼图：绘制答案列表
        int answerSize = (int) (48 * requireContext().getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < answers.size(); i++) {
            String answer = answers.get(i);
            TextView textView = new TextView(requireContext());
            textView.setText(answer);
            // The offset of 10000 keeps answer ids apart from board cell ids, which are at most a
            // few hundred for a handful of rows.
            textView.setId(i + 10000);
            textView.setTextSize(30);
            textView.setTextColor(getResources().getColor(R.color.color_DE000000));
            textView.setBackground(getResources().getDrawable(R.drawable.bg_idiom));
            textView.setGravity(Gravity.CENTER);
            textView.setTag("answer:" + answer);
            textView.setOnClickListener(this);
            tagViews.put("answer:" + answer, textView);
            answerContainer.addView(textView);

            // The row to blank out is the answer's position in the presenter's answers list, so
            // that list and rowViews must share one index order. Within the row, the first cell
            // whose text equals the answer is cleared, turned into a "question:" cell and given
            // this fragment as its click listener.
            List<TextView> views = rowViews.get(((PuzzlePresenter) presenter).answers.indexOf(answer));
            for (TextView view : views) {
                if (view.getText().toString().equals(answer)) {
                    // 清空该字作为待填写的格子，第一个答案的格子默认选中
                    view.setText("");
                    view.setTag("question:" + answer);
                    view.setOnClickListener(this);
                    tagViews.put("question:" + answer, view);
                    if (i == 0) {
                        // Selecting the first answer's blank by simulated click works here because
                        // inputLocked was cleared at the start of the build.
                        view.callOnClick();
                    }
                    break;
                }
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(answerSize, answerSize);
            layoutParams.leftMargin = (int) (12 * requireContext().getResources().getDisplayMetrics().density + 0.5f);
            textView.setLayoutParams(layoutParams);
        }

        // 已填满的成语行标记为完成状态
        for (List<TextView> textViews : rowViews.values()) {
            boolean filledRow = true;
            for (TextView textView : textViews) {
                if (TextUtils.isEmpty(textView.getText().toString())) {
                    filledRow = false;
                    break;
                }
            }
            if (filledRow) {
                for (TextView textView : textViews) {
                    textView.setBackground(getResources().getDrawable(R.drawable.bg_idiom_complete));
                    textView.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public Holder createPresenter(Bindable bind) {
        return new PuzzlePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classroom;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views are bound before loadChapter, because the presenter may call back into buildBoard or
        // showErrorView, which use these fields.
        contentLayout = view.findViewById(R.id.rl_idiom_content);
        answerContainer = view.findViewById(R.id.rl_idiom_words);
        chapterView = view.findViewById(R.id.tv_main_chapter);
        // The stored chapter is shown right away. loadChapter may overwrite it through buildBoard.
        chapterView.setText(String.valueOf(AppConfigStore.INSTANCE.getChapter()));
        totalRightView = view.findViewById(R.id.tv_total_right);
        totalRightView.setText(String.valueOf(AppConfigStore.INSTANCE.getTotalRight()));
        errorView = view.findViewById(R.id.view_error);
        ((PuzzlePresenter) presenter).loadChapter();
        // The first-run guide highlights the anchor view after a 1000 ms delay. dismissOnTap is
        // false here, so the overlay is closed through its own layout and GuideFinishListener
        // rather than by tapping the mask.
        if (AppConfigStore.INSTANCE.getShouldGuide()) {
            // 高亮布局
            View tvGuideAnchor = view.findViewById(R.id.tv_guide_anchor);
            GuideBuilder builder = new GuideBuilder(this);
            builder.tag = "Idiom_Guide";
            // 提示的延时
            builder.delay = 1000;
            // 完成回调监听
            builder.callback = new GuideFinishListener(this);
            CardStackConfig config = new CardStackConfig();
            GuideHighlight highlight = new GuideHighlight(tvGuideAnchor, 2, 0, 0);
            config.highlights.add(highlight);
            // 遮罩层颜色
            config.backgroundColor = ContextCompat.getColor(getContext(), R.color.color_80000000);
            // 是否可以点击穿透
            config.dismissOnTap = false;
            // 顶部覆盖的view
            config.layoutId = R.layout.guide_idiom;
            config.clickIds = new int[0];
            config.binder = new GuideBinder(this);
            builder.cardStacks.add(config);
            builder.show();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final TextView createCharView(char c, int viewId) {
        TextView textView = new TextView(requireContext());
        textView.setText(String.valueOf(c));
        textView.setId(viewId);
        textView.setTextSize(26);
        textView.setTextColor(getResources().getColor(R.color.color_DE000000));
        textView.setBackground(getResources().getDrawable(R.drawable.bg_idiom));
        textView.setGravity(Gravity.CENTER);
        // The view is added to contentLayout here, before the caller sets its layout params.
        // Callers must therefore not add it again.
        contentLayout.addView(textView);
        return textView;
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onClick(View v) {
        // All taps, including the simulated ones from callOnClick, are ignored while an answer
        // animation is in flight.
        if (inputLocked) {
            return;
        }
        String tag = (String) v.getTag();
        if (tag.startsWith("question:")) {
            // 答案待填写格子
            TextView textView = tagViews.get(tag);
            // Tapping an empty blank makes it the selection. Before that, the other "question:"
            // cells are reset to the plain background with empty text unless their background
            // object compares equal to a freshly loaded completion drawable.
            if (TextUtils.isEmpty(textView.getText().toString())) {
                // 空的格子 标记该格子为选中状态
                // 重置其他格子状态
                for (TextView view : tagViews.values()) {
                    String key = (String) view.getTag();
                    if (key.startsWith("question:")) {
                        if (view.getBackground() != getResources().getDrawable(R.drawable.bg_idiom_complete)) {
                            view.setBackground(getResources().getDrawable(R.drawable.bg_idiom));
                            view.setText("");
                        }
                    }
                }
                textView.setBackground(getResources().getDrawable(R.drawable.bg_idiom_selected));
                selectedView = textView;
                selectedTag = tag;
            } else {
                // 非空的格子 清空内容并重置状态
                textView.setBackground(getResources().getDrawable(R.drawable.bg_idiom));
                textView.setTextColor(getResources().getColor(R.color.color_DE000000));
                textView.setText("");
            }
        } else if (tag.startsWith("answer:")) {
            // 备选答案
            inputLocked = true;
            TextView textView = tagViews.get(tag);
            // A button whose tag was already removed by an earlier correct fill has no entry, so
            // the lock is released and the tap is dropped.
            if (textView == null) {
                inputLocked = false;
                return;
            }
            String answer = textView.getText().toString();
            if (selectedView != null && selectedTag != null) {
                // A blank's tag is "question:" plus its hidden character, so the answer is right
                // exactly when the tag ends with the button's text. For example, "question:意" ends
                // with "意".
                if (selectedTag.endsWith(answer)) {
                    AnimationSet animationSet = new AnimationSet(true);

                    int[] slotLoc = new int[2];
                    selectedView.getLocationInWindow(slotLoc);

                    int[] btnLoc = new int[2];
                    textView.getLocationInWindow(btnLoc);

                    float startX = btnLoc[0];
                    float startY = btnLoc[1];
                    float endX = slotLoc[0];
                    float endY = slotLoc[1];

                    // The button flies from its window position to the slot's position, shifted up
                    // by 1.35 × the button width. For a button at (100, 1500) with width 144 and a
                    // slot at (200, 600), the deltas are (100, 600 − 1500 − 194.4) = (100,
                    // −1094.4). It shrinks to 80% around its centre at the same time.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, endX - startX, 0, endY - startY - textView.getWidth() * 1.35f);
                    translateAnimation.setDuration(300);
                    animationSet.addAnimation(translateAnimation);

                    ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(300);
                    animationSet.addAnimation(scaleAnimation);

                    textView.startAnimation(animationSet);

                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // 正确答案，设置格子状态
                            selectedView.setBackground(getResources().getDrawable(R.drawable.bg_idiom));
                            selectedView.setTextColor(getResources().getColor(R.color.color_DE000000));
                            selectedView.setText(answer);
                            // 移除已填写的格子和已使用的答案
                            tagViews.remove(selectedTag);
                            tagViews.remove(tag);
                            // 隐藏该按钮
                            textView.setVisibility(View.INVISIBLE);
                            // Removing the listener and both map entries makes the filled cell and
                            // the used button inert for the rest of the chapter.
                            selectedView.setOnClickListener(null);
                            selectedView = null;
                            selectedTag = null;
                            // 找出包含该字的成语行，交给视图处理可能的完成动画
                            PuzzlePresenter puzzlePresenter = (PuzzlePresenter) presenter;
                            List<String> matchedWords = new ArrayList<>();
                            List<Integer> matchedRows = new ArrayList<>();
                            int size = puzzlePresenter.words.size();
                            // Every row whose idiom contains the placed character is a candidate
                            // for completion, including both rows at a shared cell.
                            for (int i = 0; i < size; i++) {
                                String word = puzzlePresenter.words.get(i);
                                if (word.contains(answer)) {
                                    matchedWords.add(word);
                                    matchedRows.add(i);
                                }
                            }
                            puzzlePresenter.value.animateEmptyRows(matchedRows, matchedWords);
                            // 查找下一个空的格子 自动选中
                            if (tagViews.values().size() != 0) {
                                for (TextView view : tagViews.values()) {
                                    String key = (String) view.getTag();
                                    if (key.startsWith("question:")) {
                                        // 仅处理问题单元格 并自动选中
                                        view.callOnClick();
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                } else {
                    // 不对的答案，设置格子状态
                    selectedView.setBackground(getResources().getDrawable(R.drawable.bg_idiom_error));
                    selectedView.setTextColor(getResources().getColor(R.color.color_EC0000));
                    selectedView.setText(answer);

                    textView.setVisibility(View.VISIBLE);
                    inputLocked = false;

                    hasError = true;

                    // 高亮布局
                    TextView guideAnchor = selectedView;

                    // The error guide is optional. When it is off, the method ends after marking
                    // the error, with the lock already released.
                    if (!AppConfigStore.INSTANCE.getShouldGuideOnError()) {
                        return;
                    }
                    GuideBuilder builder = new GuideBuilder(this);
                    builder.tag = "Idiom_Guide";
                    // 提示的延时
                    builder.delay = 1000;
                    // 完成回调监听
                    builder.callback = new GuideErrorListener(this);
                    CardStackConfig config = new CardStackConfig();
                    GuideHighlight highlight = new GuideHighlight(guideAnchor, 2, 0, 0);
                    config.highlights.add(highlight);
                    // 遮罩层颜色
                    config.backgroundColor = ContextCompat.getColor(getContext(), R.color.color_80000000);
                    // 是否可以点击穿透
                    config.dismissOnTap = true;
                    // 顶部覆盖的view
                    config.layoutId = R.layout.guide_idiom_error;
                    config.clickIds = new int[0];
                    config.binder = NoOpClickListener.INSTANCE;
                    builder.cardStacks.add(config);
                    builder.show();
                }
            } else {
                // An answer tapped with no blank selected only releases the lock. The button and
                // the board are left unchanged.
                inputLocked = false;
            }
        }
    }
}
