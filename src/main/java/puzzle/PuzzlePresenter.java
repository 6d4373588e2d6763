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
 * with no chain, the view shows its error view. The board shows the chain as the server sends it.
 * One character of each idiom is left blank to be guessed: not a crossing, and not the blank of
 * another idiom. answers holds the blanks row by row; the view gets them shuffled as the
 * candidates to pick from.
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
        for (IdiomBean idiom : chain) {
            words.add(idiom.getIdiom());
            keys.add(idiom.getWord());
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
