/*
 * Lists stored exams in a RecyclerView fed by a CursorLoader, with the query chosen by the
 * "page_art" argument. Page 0 reads endedExamsUri(0) and filters out exams whose mode is 7 and
 * exams with no answered questions; any other page reads endedExamsUri(1) unfiltered. Tapping a
 * row resumes that exam. The context menu offers continue or delete, and delete asks for
 * confirmation first. The cursor field mirrors the adapter's cursor so the context menu can read
 * the pressed row.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.eirmeapp.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import es.lormevik.activities.Question_activity;
import es.lormevik.activities.ScoringExamActivity;
import es.lormevik.util.ConfExam;

public class ExamsListFragment extends BaseListFragment
		implements LoaderManager.LoaderCallbacks<Cursor> {

	private ExamsListAdapter adapter;
	/**
	 * Taken from the "page_art" argument and stays 0 when there are no arguments.
	 */
	private int mode;
	/**
	 * The last cursor the loader delivered; it is null until the first load finishes.
	 */
	private Cursor cursor;

	public static ExamsListFragment newInstance(int page_art) {
		ExamsListFragment fragment = new ExamsListFragment();
		Bundle args = new Bundle();
		args.putInt("page_art", page_art);
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mode = getArguments().getInt("page_art");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewExamList);

		Context context = view.getContext();
		// The cursor is still null at this point, and onLoadFinished swaps the real one in later.
		adapter = new ExamsListAdapter(getActivity(), cursor);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		// Rows open the context menu built in onCreateContextMenu.
		adapter.setOnCreateContextMenuListener(this);

		ItemClickSupport.attachTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView recyclerView, int position, View v) {
				// The exam id comes from the row's view holder, not from the adapter position.
				ExamsListAdapter.ViewHolder holder = (ExamsListAdapter.ViewHolder) recyclerView.getChildViewHolder(v);
				int examId = holder.examId;
				resumeExam(examId);
			}
		});

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loader id 0 is the same id that reloadExams destroys and creates again.
		getLoaderManager().initLoader(0, null, this);
	}


	/**
	 * The dialog cannot be dismissed outside its buttons, and only OK deletes.
	 */
	private void showDeleteDialog(final long examId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("Borrar examen");
		builder.setMessage("\u00bfEst\u00e1s seguro?");
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteExam(examId);
					}
				});
		builder.setNegativeButton(android.R.string.no, null);
		builder.show();
	}

	/**
	 * Builds a ConfExam from the stored exam's id, mode and question count. A finished exam opens
	 * the scoring screen and an unfinished one opens the question screen, and the analytics event
	 * is "Review" or "Resume" to match.
	 */
	private void resumeExam(long examId) {
		ExamConfig exam = new ExamRepository().findExam((int) examId);
		ConfExam ce = new ConfExam();
		ce.setId(exam.getId());
		ce.setType(exam.getMode());
		ce.setLength(exam.getQuestionCount());
		Intent i;
		if (exam.isFinished())
			i = new Intent(getActivity(), ScoringExamActivity.class);
		else
			i = new Intent(getActivity(), Question_activity.class);

		i.putExtra("ConfExam", ce);
		i.putExtra("calling-activity", 1002);
		startActivity(i);

		Analytics.logEvent(getContext(), "Button", "reanudar_examen",
				String.valueOf(exam.getQuestionCount()), 1);
		Analytics.logExamEvent(getContext(), "Exam",
				exam.isFinished() ? "Review" : "Resume",
				ce.getAnalyticsLabel(),
				exam.getQuestionCount());
	}

	/**
	 * Reloads the loader so the deleted row leaves the list, then shows a confirmation message.
	 */
	public void deleteExam(long examId) {
		new ExamRepository().deleteExam((int) examId);
		reloadExams();
		Crouton.makeText(getActivity(), "El examen se ha borrado", Style.INFO).show();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Moves the shared cursor to the pressed row so examFromCursor reads that row's exam.
		cursor.moveToPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);

		ExamConfig exam = ExamRepository.examFromCursor(cursor);

		menu.setHeaderTitle(exam.toString());
		menu.setHeaderIcon(R.drawable.logo_fondo_transparente);
		// These ids, 551 and 552, are the ones matched in onContextItemSelected.
		menu.add(0, 551, 0, "Continuar");
		menu.add(0, 552, 0, "Eliminar");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Every page of the history pager is offered the item: only the one on screen built it.
		if (!getUserVisibleHint()) {
			return false;
		}
		// The menu info's id is passed on as the exam id.
		AdapterView.AdapterContextMenuInfo info = (
				AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId()) {
			case 551:
				resumeExam(info.id);
				return true;
			case 552:
				showDeleteDialog(info.id);
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}


	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// Page 0 hides exams with mode 7 and any exam whose answeredCount is 0.
		String selection = ExamProperties.mode + "!=? AND " +
				ExamProperties.answeredCount + ">0";
		String[] selectionArgs = new String[] {String.valueOf(7)};

		if (mode == 0) {
			return new CursorLoader(getActivity(), DbDefinitions.ExamUris.endedExamsUri(0),
					null, selection, selectionArgs, null);

		} else {
			return new CursorLoader(getActivity(), DbDefinitions.ExamUris.endedExamsUri(1),
					null, null, null, null);
		}

	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		updateList(loader, data);
	}

	public void updateList(Loader<Cursor> loader, Cursor data) {

		// Kept for onCreateContextMenu, which reads rows from the cursor directly.
		cursor = data;
		adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	/**
	 * Destroying the loader before creating it again forces the query to run afresh. deleteExam
	 * calls this after a delete, and MainFragment calls it on resume.
	 */
	public void reloadExams() {
		getLoaderManager().destroyLoader(0);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_exams_list;
	}
}
