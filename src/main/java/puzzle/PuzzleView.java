package puzzle;

import java.util.List;

import app.tabs.Bindable;

/** The game board, as PuzzlePresenter drives it. */
public interface PuzzleView extends Bindable {
    void showErrorView();

    void animateEmptyRows(List<Integer> rows, List<String> words);

    void buildBoard(List<String> words, List<String> keys, List<String> answers);
}
