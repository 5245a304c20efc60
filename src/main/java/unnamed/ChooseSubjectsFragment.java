/*
 * Lets the user pick books or topics from a list and starts a newly generated exam built from
 * those picks. Exam type 3 lists topics and every other type lists books. Premium users get check
 * boxes and can pick several items; other users get radio buttons and a single pick. Each click
 * records the item's index in selectedPositions, marks the item selected and opens an action mode.
 * Its start item calls startExam, which copies the list's checked rows into the exam's id set and
 * runs GenerateExamTask. That task calls generateExam off the UI thread to load the questions,
 * store the answers and open the question screen.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.eirmeapp.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import es.lormevik.activities.Question_activity;
import es.lormevik.models.Question;
import es.lormevik.util.ConfExam;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class ChooseSubjectsFragment extends BaseListFragment
		implements ActionMode.Callback {

	static final String TAG = "zg";

	ListView listView;
	private ConfExam exam;
	private ProgressDialog progressDialog;

	/**
	 * Holds either the books or the topics loaded in onActivityCreated. The click handlers and
	 * saveSelectedItems index it by row and cast every element to SelectableItem.
	 */
	private ArrayList<?> items;
	private boolean multiChoice = false;
	private RadioButton selectedRadio = null;
	/**
	 * Indexes of the items the user picked. startExam reads only whether it is empty; the ids it
	 * stores come from the ListView's checked rows instead.
	 */
	HashSet<Integer> selectedPositions = new HashSet<>();
	private ActionMode actionMode = null;

	/**
	 * The exam travels in the arguments under "ConfExam", and onCreate reads it back from there.
	 */
	public static ChooseSubjectsFragment newInstance(ConfExam exam) {
		ChooseSubjectsFragment fragment = new ChooseSubjectsFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelable("ConfExam", exam);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	protected int getTitleRes() {
		// Needs exam, which onCreate reads from the arguments before this can be used.
		return exam.getType() != 3 ?
				R.string.choose_years_fragment_title :
				R.string.choose_subjects_fragment_title;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		exam = getArguments().getParcelable("ConfExam");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		PremiumManager pm = PremiumManager.getInstance(getActivity());
		// Premium state decides both the adapter's row style and the list's choice mode below.
		multiChoice = pm.isPremium();

		listView = (ListView) rootView.findViewById(R.id.fragment_choose_subjects_list);
		ArrayAdapter adapter;
		// The adapter and items are built from the same loaded list, so a row's position indexes
		// items.
		if (exam.getType() != 3) {
			items = Book.loadBooks(getActivity());
			adapter = new CategoryAdapter(getActivity(), items, multiChoice);
		} else {
			items = TopicQuestion.loadTopics(getActivity());
			adapter = new TopicAdapter(getActivity(), (ArrayList<TopicQuestion>) items, multiChoice);
		}

		listView.setAdapter(adapter);

		if (multiChoice) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// The row id is used as the index into items, so it has to match the row's
					// position.
					SelectableItem item = (SelectableItem) items.get((int) id);
					CheckBox checkBox = (CheckBox) view.findViewById(R.id.chooseFragment_checkBoxSubject);
					// The branch below sets the box explicitly, so its final state follows
					// selectedPositions whatever the toggle did. For example, clicking row 2 adds
					// it to the set ({2}), and a second click removes it ({}).
					checkBox.toggle();

					if (selectedPositions.contains((int) id)) {
						// deselect the clicked check box and item
						selectedPositions.remove((int) id);
						checkBox.setChecked(false);
						item.setSelected(false);
					} else {
						// select the clicked check box and item
						selectedPositions.add((int) id);
						checkBox.setChecked(true);
						item.setSelected(true);
					}

					// Runs after every click, including one that empties the set; startExam then
					// shows the "choose one" message.
					startSelectionMode();
				}
			});

		} else {
			// The list keeps the one checked position that saveSelectedItems reads.
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// unselect the previous selected radio button and item
					if (selectedRadio != null)
						selectedRadio.setChecked(false);

					// In single mode the set holds at most one index, and this loop clears that
					// index together with the item's selected flag.
					if (!selectedPositions.isEmpty()) {
						for (int k : selectedPositions) {
							((SelectableItem) items.get(k)).setSelected(false);
							selectedPositions.remove(k);
						}
					}

					SelectableItem item = (SelectableItem) items.get((int) id);
					Log.d(TAG, "Item isSelected: " + item.getId());

					// select the clicked radio button and item
					selectedRadio = (RadioButton) view.findViewById(R.id.chooseFragment_radioButtonSubject);
					selectedRadio.setChecked(true);

					item.setSelected(true);
					selectedPositions.add((int) id);

					startSelectionMode();
				}
			});
		}

	}

	/**
	 * Called when the action mode closes through any item other than start exam.
	 */
	private void deselectAll() {
		for (SelectableItem item : (ArrayList<SelectableItem>) items) {
			item.setSelected(false);
		}
	}

	private void startSelectionMode() {
		// This fragment is the callback, so onCreateActionMode builds the bar's menu and
		// onDestroyActionMode drops the reference.
		actionMode = getActivity().startActionMode(this);
	}

	/**
	 * An empty selectedPositions shows a toast. If no row is checked in the list, an info dialog
	 * is shown instead; for example, the set is {2} while the list has no checked rows. Otherwise
	 * the start is logged and the exam is generated in the background.
	 */
	protected void startExam() {
		// Ids are stored in the exam before the checks below, so they are stored even when no exam
		// starts.
		int selectedItems = saveSelectedItems();
		if (selectedPositions.isEmpty()) {
			Toast.makeText(getActivity(), "Selecciona una asignatura", Toast.LENGTH_LONG).show();

		} else if (selectedItems == 0) {
			AppUtils.showInfo(null, R.string.aviso_ups,
					R.string.aviso_asignatura_valido, null, getActivity(), 0);

		} else {
			Analytics.logEvent(getContext(), "Button", "empezar_asignatura",
					String.valueOf(exam.getLength()), 1);
			// generateExam does disk work, so it runs in the task's background method while a
			// spinner is shown.
			new GenerateExamTask().execute();

		}
	}


	/**
	 * Runs on the task's background thread. It throws when no questions load, and the task then
	 * shows its error toast.
	 */
	protected void generateExam() throws Exception {
		List<Question> questions = QuestionLoader.loadQuestions(getActivity(), exam);
		if (questions.size() == 0)
			throw new Exception("0 questions exam");

		// The length becomes the number of questions actually loaded; for example, if 60 load,
		// then 60 is stored and sent to analytics.
		exam.setLength(questions.size());

		ExamConfig examConfig = new ExamConfig(new Date(), exam.getLength());
		examConfig.setMode(exam.getType());
		examConfig.setExam(exam);

		new ExamRepository().createExamAnswers(examConfig, questions);

		// The id is read only after createExamAnswers, so the question screen receives the stored
		// exam's id.
		exam.setId(examConfig.getId());

		// Send the exam element to open the correct question_activity
		Intent i = new Intent(getActivity(), Question_activity.class);
		i.putExtra("ConfExam", exam);
		i.putExtra("calling-activity", 1011);
		startActivity(i);

		// Finish
		getActivity().finish();

		Analytics.logExamEvent(getContext(), "Exam", "Start",
				exam.getAnalyticsLabel(), exam.getLength());
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any Crouton messages still queued or showing.
		Crouton.cancelAllCroutons();
	}

	/**
	 * The checked-rows array can hold false entries, so only true values count. For example,
	 * {1:true, 3:false, 4:true} stores the ids of items 1 and 4 and returns 2.
	 */
	public int saveSelectedItems() {

		ArrayList<Integer> selected = new ArrayList<>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();

		for (int i = 0; i < checked.size(); i++) {
			int key = checked.keyAt(i);
			boolean value = checked.valueAt(i);
			if (value) {
				selected.add(((SelectableItem) items.get(key)).getId());
				Log.d(TAG, "Choose questions relative to: "
						+ ((SelectableItem) items.get(key)).getName());
			}
		}

		// The exam's set holds only this call's ids, so a retry after a failed start drops the
		// items deselected meanwhile. The cast requires the set to be a HashSet.
		exam.getListSelectableItems().clear();
		for (int i = 0; i < selected.size(); i++) {
			((HashSet<Integer>) exam.getListSelectableItems()).add(selected.get(i));
		}

		return selected.size();
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Also shows a showcase hint after a 500 ms delay.
		mode.getMenuInflater().inflate(R.menu.menu_choose_subjects, menu);
		ShowcaseHelper.showAfterDelay(getActivity(), 10, 500);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the system the menu was not changed.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Both branches close the bar. Only the start item reports the click as handled.
		if (item.getItemId() == R.id.chooseFragment_menu_start_exam) {
			startExam();
			mode.finish();
			return true;
		} else {
			deselectAll();
			mode.finish();
			return false;
		}
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		actionMode = null;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_choose_subjects;
	}

	/**
	 * Shows a spinner the user cannot cancel, runs generateExam in the background and dismisses
	 * the spinner afterwards. An error message is shown only when generateExam threw.
	 */
	class GenerateExamTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Cargando examen...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			// True means failure, which onPostExecute reads as hasError.
			boolean error = false;
			try {
				generateExam();
			} catch (Exception e) {
				error = true;
				e.printStackTrace();
			}

			return error;
		}

		@Override
		protected void onPostExecute(Boolean hasError) {
			super.onPostExecute(hasError);
			progressDialog.dismiss();

			if (hasError) {
				Toast.makeText(getActivity(),
						"Hubo un error generando el examen. Si continua contacta por favor con contacto@support.example",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
