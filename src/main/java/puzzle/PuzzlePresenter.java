package puzzle;

import com.android.idiom.hero.http.bean.IdiomBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.account.remote.AppApi;
import app.tabs.Holder;
import kotlin.Unit;

/**
 * The game's presenter: loads a chapter from the server, a chain of idioms in which each idiom
 * shares a character (its key, IdiomBean.word) with the next, and has the view draw it as a board;
 * with no chain, the view shows its error view. The board lays even rows out across and odd rows
 * down, each through its crossing with the row before, from the left edge; the chain is cut before
 * the first row that would run off that edge or onto a cell of another row. One character of each idiom is
 * left blank to be guessed: not a crossing, and not the blank of another idiom. answers holds the
 * blanks row by row; the view gets them shuffled as the candidates to pick from.
 */
public class PuzzlePresenter extends Holder<PuzzleView> {
    public List<String> words = new ArrayList<>();
    public List<String> answers = new ArrayList<>();

    public PuzzlePresenter(PuzzleView view) {
        super(view);
    }

    public void loadChapter() {
        AppApi.INSTANCE.fetchIdiomGame(bean -> {
            showChapter(bean == null ? null : bean.getDetail());
            return Unit.INSTANCE;
        });
    }

    public void showChapter(List<IdiomBean> chain) {
        if (chain == null || chain.isEmpty()) {
            value.showErrorView();
            return;
        }
        List<String> words = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        List<String> cells = new ArrayList<>();
        // x, y: the cell where this row crosses the row before (row 0: its first cell).
        int x = 0;
        int y = 0;
        for (IdiomBean idiom : chain) {
            int i = words.size();
            String word = idiom.getIdiom();
            int cross = i == 0 ? 0 : word.indexOf(keys.get(i - 1));
            boolean across = i % 2 == 0;
            List<String> rowCells = new ArrayList<>();
            for (int j = 0; j < word.length() && rowCells != null; j++) {
                String cell = (across ? x + j - cross : x) + "," + (across ? y : y + j - cross);
                if (i == 0 || j != cross) {
                    rowCells = cell.startsWith("-") || cells.contains(cell) ? null : rowCells;
                    if (rowCells != null) rowCells.add(cell);
                }
            }
            if (rowCells == null) break;
            cells.addAll(rowCells);
            words.add(word);
            keys.add(idiom.getWord());
            int next = word.indexOf(idiom.getWord());
            x += across ? next - cross : 0;
            y += across ? 0 : next - cross;
        }
        List<String> answers = new ArrayList<>();
        for (int i = 0; i < words.size(); i++) {
            List<String> candidates = new ArrayList<>();
            for (char c : words.get(i).toCharArray()) {
                String s = String.valueOf(c);
                if (!answers.contains(s) && (i == 0 || !s.equals(keys.get(i - 1)))
                        && (i == words.size() - 1 || !s.equals(keys.get(i)))) {
                    candidates.add(s);
                }
            }
            if (candidates.isEmpty()) {
                value.showErrorView();
                return;
            }
            answers.add(candidates.get((int) (Math.random() * candidates.size())));
        }
        this.words = words;
        this.answers = answers;
        List<String> shuffled = new ArrayList<>(answers);
        Collections.shuffle(shuffled);
        value.buildBoard(words, keys, shuffled);
    }
}
