/*
 * Builds the home screen: a started-exams list, a make-exam button, a ranking card, a news list
 * and a weekly stats chart. The started-exams list is an embedded ExamsListFragment for page 0.
 * onViewCreated wires these views up, and every onResume refreshes the chart and card visibility,
 * reloads the embedded list and fetches the ranking again. The make-exam button first checks two
 * preference flags. It may offer a forced download or an update download of the question database
 * before the exam configuration screen opens. A download runs DatabaseDownloadTask on a new thread
 * while a progress dialog is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eirmeapp.R;

import es.lormevik.activities.ConfigureExamActivity;
import es.lormevik.signup.SignUpActivity;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseListFragment {

	public static final String FRAGMENT_TAG = "zk";

	static final String TAG = "zk";
	private ProgressDialog progressDialog;
	private Context context;
	/**
	 * Kept so onResume can reload its exams.
	 */
	private ExamsListFragment examsFragment;
	private RelativeLayout rankingLayout;
	private RankingAdapter rankingAdapter;
	private RecyclerView newsList;
	private boolean downloading = false;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		context = getContext();

		// Start exams list fragment
		examsFragment = ExamsListFragment.newInstance(0);
		// The list is added through the activity's fragment manager into a container inside this
		// layout.
		getActivity().getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_main_lay_started_exams, examsFragment, null)
				.commit();

		// Make exam button
		LinearLayout button = (LinearLayout) rootView.findViewById(R.id.button_FM_Make_exam);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkDatabase();
			}
		});

		rankingLayout = (RelativeLayout) rootView.findViewById(R.id.fm_wrapper_top_ranking);
		// Starts empty; setupRanking fills it on each resume.
		rankingAdapter = new RankingAdapter(new ArrayList<UserData>());
		rankingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, SignUpActivity.class);
				Bundle b = new Bundle();
				b.putInt("Destiny", 1);
				i.putExtras(b);
				startActivity(i);
			}
		});

		newsList = (RecyclerView) rootView.findViewById(R.id.fm_wrapper_news);
		NewsLoader newsLoader = new NewsLoader(newsList);
		// News is loaded once each time the view is created.
		newsLoader.loadNews();
	}

	@Override
	public void onResume() {
		super.onResume();

		/*
		WEEK STATS
		 */
		RelativeLayout weekStatsLayout = (RelativeLayout) rootView
				.findViewById(R.id.fm_wrapper_weekly_stats);

		// A false result means the chart is empty, so the whole card is hidden.
		if (!WeekStatsChartBuilder.populateWeekStatsChart(context, rootView)) {
			// hide layout if chart is empty
			weekStatsLayout.setVisibility(View.GONE);
		} else {
			weekStatsLayout.setVisibility(View.VISIBLE);
			ShowcaseHelper.showAfterDelay(getActivity(), 8, 500);
		}

		/*
		STARTED EXAMS
		 */
		RelativeLayout startedExams = (RelativeLayout) rootView
				.findViewById(R.id.fm_wrapper_started_exams);

		// The started-exams card is shown only while at least one exam is unfinished.
		if (ExamRepository.countUnfinishedExams() > 0) {
			startedExams.setVisibility(View.VISIBLE);
			ShowcaseHelper.showAfterDelay(getActivity(), 9, 500);
		} else {
			startedExams.setVisibility(View.GONE);
		}

		// Refresh started exams
		if (examsFragment != null)
			examsFragment.reloadExams();

		setupRanking(rankingLayout, rankingAdapter);
	}

	/**
	 * The flags are checked in order. If the database is not downloaded and checked, the download
	 * is forced; otherwise a pending new-database notice offers an update; otherwise the exam
	 * configuration screen opens.
	 */
	private void checkDatabase() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// Both flags default to false, so when neither key is stored the forced download dialog is
		// shown.
		boolean new_ddbb = preferences.getBoolean("announce_a_new_ddbb_is_available", false);
		boolean downloaded_and_checked = preferences.getBoolean("ddbb_downloaded_and_checked", false);

		if (!downloaded_and_checked) {
			showDownloadDialog(R.string.dialog_ddbb_force_download_title,
					R.string.dialog_ddbb_force_download_text,
					false);

		} else if (new_ddbb) {
			// Forzar que no vuelva a ser mostrado
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("announce_a_new_ddbb_is_available", false);
			// commit writes synchronously, so the flag is already cleared whether the user accepts
			// or cancels.
			editor.commit();

			showDownloadDialog(R.string.dialog_ddbb_new_download_title,
					R.string.dialog_ddbb_new_download_text,
					true);
		} else {

			openConfigureExam();
		}
	}

	/**
	 * Both buttons log the user's choice together with isUpdate, and only Accept starts the
	 * download.
	 */
	private void showDownloadDialog(int title, int message, final boolean isUpdate) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.Accept, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Analytics.logDownloadChoice(context, isUpdate, true);
						startDownload();
					}
				})
				.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Analytics.logDownloadChoice(context, isUpdate, false);
					}
				});

		builder.create().show();
	}


	/**
	 * Without a connection nothing happens. Otherwise the task receives a progress dialog that
	 * cannot be cancelled and runs on a plain thread.
	 */
	private void startDownload() {
		if (AppUtils.checkInternetConnection(getActivity())) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

			DatabaseDownloadTask downloadTask = new DatabaseDownloadTask(context, progressDialog);

			Thread t = new Thread(downloadTask);
			t.start();
		}
	}

	private void openConfigureExam() {
		startActivity(new Intent(getActivity(), ConfigureExamActivity.class));
	}

	@Override
	protected int getTitleRes() {
		return R.string.main_fragment_title;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_main;
	}

	private void setupRanking(final RelativeLayout rankingLayout, final RankingAdapter rankingAdapter) {
		// Below KitKat the method returns at once, and the card keeps its current state.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}

		RecyclerView rankingRecycler = (RecyclerView) rootView.findViewById(R.id.rv_ranking);
		rankingRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		rankingRecycler.setAdapter(rankingAdapter);
		// Runs on every resume; the divider is added once
		if (rankingRecycler.getItemDecorationCount() == 0) {
			rankingRecycler.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
		}
		rankingRecycler.setItemAnimator(new DefaultItemAnimator());

		UserQueries queries = new UserQueries();
		// An error hides the card. A loaded list shows at most its first five users; for example,
		// 12 users give subList(0, 5) and 3 users give all 3.
		queries.loadLeaderboard(new DataListener<String>() {
			@Override
			public void onError(String errorText) {
				rankingLayout.setVisibility(View.GONE);
			}

			@Override
			public void onListLoaded(List<UserData> dataList) {
				int max = 5;
				int requiredItems = dataList.size() <= max ? dataList.size() : max;
				List<UserData> topFive = dataList.subList(0, requiredItems);
				rankingLayout.setVisibility(View.VISIBLE);
				rankingAdapter.setItems(topFive);
			}
		});
	}

}
