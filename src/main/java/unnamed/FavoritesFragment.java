/*
 * Lists the favourite questions from a CursorLoader, sorted by two columns, and shows an empty
 * message when there are none. Tapping a row builds a new exam with mode 7 from every question,
 * after first deleting the earlier exams that have mode 7. The tapped position is stored in that
 * exam's answeredCount, and then the question screen opens. The loader restarts on every resume,
 * so the list follows changes made elsewhere.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eirmeapp.R;

import es.lormevik.activities.Question_activity;
import es.lormevik.models.Question;
import es.lormevik.util.ConfExam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FavoritesFragment extends BaseListFragment
		implements LoaderManager.LoaderCallbacks<Cursor> {

	private FavoritesAdapter adapter;
	private Cursor cursor;


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewFavoritesList);

		Context context = view.getContext();
		adapter = new FavoritesAdapter(getActivity(), cursor);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);

		ItemClickSupport.attachTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView recyclerView, int position, View v) {
				// Only the row position is passed on; the new exam records it.
				startFavoriteExam(position);
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(0, null, this);
	}


	@Override
	public void onResume() {
		super.onResume();
		// onActivityCreated creates the loader, and each resume then reruns its query.
		getLoaderManager().restartLoader(0, null, this);
	}

	/**
	 * Loads all questions and sizes the new exam to their count. It stores the tapped position,
	 * replaces the old mode 7 exams and opens the question screen with the new exam's id.
	 */
	private void startFavoriteExam(long position) {

		ArrayList<Question> questions = QuestionLoader.loadAllQuestions(getActivity());

		ExamConfig qs = new ExamConfig(new Date(), questions.size());
		ExamRepository repository = new ExamRepository();

		qs.setMode(7);
		// The tapped position goes into answeredCount; for example, tapping the third row stores
		// 2.
		qs.setAnsweredCount((int) position);

		// The old mode 7 exams are deleted before the new one is stored, so this query cannot find
		// the new exam.
		deleteFavoriteExams();
		repository.createExamAnswers(qs, questions);

		ConfExam exam = new ConfExam();
		exam.setType(7);
		exam.setLength(questions.size());
		// The id is read after createExamAnswers has stored the exam.
		exam.setId(qs.getId());

		Intent i = new Intent(getActivity(), Question_activity.class);
		i.putExtra("ConfExam", exam);
		i.putExtra("calling-activity", 1006);
		startActivity(i);

		Analytics.logExamEvent(getContext(), "Exam", "FavoritesList", "",
				exam.getLength());
	}

	/**
	 * Selects every ExamConfig whose mode is 7 and deletes each one through the repository.
	 */
	private void deleteFavoriteExams() {
		List<ExamConfig> list = DatabaseQuery.select()
				.from(ExamConfig.class)
				.where(ExamProperties.mode.eq(7)).queryList();

		ExamRepository repository = new ExamRepository();
		for (ExamConfig set : list) {
			repository.deleteExam(set.getId());
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Rows are sorted by the primary column and then by the secondary column, both ascending.
		return new CursorLoader(getActivity(),
				DbDefinitions.FavoriteUris.uri,
				null, null, null,
				FavoriteProperties.primarySortColumn.getName() + " ASC, " + FavoriteProperties.secondarySortColumn.getName() + " ASC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		updateList(loader, data);
	}

	public void updateList(Loader<Cursor> loader, Cursor data) {

		adapter.swapCursor(data);
		// The count is checked after the swap, so it reflects the new cursor.
		if (adapter.getItemCount() == 0) {
			showEmptyMessage();
		} else {
			hideEmptyMessage();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}


	private void showEmptyMessage() {
		TextView noFavorites = (TextView) rootView.findViewById(R.id.tvNoFavorites);
		noFavorites.setVisibility(View.VISIBLE);
	}

	private void hideEmptyMessage() {
		TextView noFavorites = (TextView) rootView.findViewById(R.id.tvNoFavorites);
		noFavorites.setVisibility(View.GONE);
	}

	@Override
	protected int getTitleRes() {
		return R.string.favorites_fragment_title;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_favorites_list;
	}
}
