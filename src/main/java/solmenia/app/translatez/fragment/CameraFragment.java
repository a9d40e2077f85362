/*
 * Shows the stored photo translations and keeps them in step with the store. The list is one
 * ArrayList owned here and shared with PhotoDetectAdapter: loadItems refills it from RealmHelper,
 * and reload also refreshes the adapter and the empty layout once the view is set up. The fragment
 * observes PhotoTranslateRepository from onCreate to onDestroy, and onPhotosChanged moves each
 * reload onto the main thread through mainHandler. Swipes delete through RealmHelper, taps open
 * DetailPhotoActivity by uuid, and both new-photo paths end in PhotoTranslateActivity.
 */
package solmenia.app.translatez.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.activity.DetailPhotoActivity;
import solmenia.app.translatez.activity.PhotoTranslateActivity;
import solmenia.app.translatez.adapter.PhotoDetectAdapter;
import solmenia.app.translatez.helper.RealmHelper;
import solmenia.app.translatez.interfaces.PhotoRepositoryObserver;
import solmenia.app.translatez.model.DetectObject;
import solmenia.app.translatez.observable.PhotoTranslateRepository;
import solmenia.app.translatez.utils.PermissionUtils;
import solmenia.app.translatez.view.RecyclerItemTouchHelper;

import java.util.ArrayList;

/**
 * The camera tab: saved photo translations, newest first. A tap opens one, a swipe left deletes
 * it, and the two buttons start a new one from the camera or from a picked image. The list
 * follows every save, star and delete through PhotoTranslateRepository.
 */
public class CameraFragment extends Fragment implements View.OnClickListener,
        PhotoRepositoryObserver, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    /**
     * The permission result goes to the host activity, which calls openCamera() again once the
     * camera is granted.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 11;
    /**
     * Used with the fragment's own startActivityForResult, so the pick returns to this fragment's
     * onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 12;

    RecyclerView recyclerView;
    LinearLayout emptyLayout;
    ImageButton openCameraButton;
    ImageButton openGalleryButton;

    /**
     * Bound to the main looper, so posted reloads touch the list and the views on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<DetectObject> items = new ArrayList<DetectObject>();
    /**
     * Null until onViewCreated; reload relies on that to skip the screen refresh.
     */
    private PhotoDetectAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the view exists, so setupRecyclerView and updateEmptyState see the list.
        loadItems();
        PhotoTranslateRepository.getInstance().addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        // Fills the four view fields before onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before updateEmptyState runs and before any reload touches the
        // views.
        setupRecyclerView();
        openCameraButton.setOnClickListener(this);
        openGalleryButton.setOnClickListener(this);
        updateEmptyState();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate, so the repository stops calling this fragment once
        // it is destroyed.
        PhotoTranslateRepository.getInstance().removeObserver(this);
        // A reload posted from a worker thread is dropped with the fragment.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadItems() {
        // The adapter keeps this same list, so it is refilled rather than replaced.
        items.clear();
        // getDetectObjects returns the newest first, so position 0 is the latest photo.
        items.addAll(RealmHelper.getInstance().getDetectObjects());
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PhotoDetectAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new PhotoDetectAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on a row that is being removed can report NO_POSITION, which items.get
                // would reject.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(getActivity(), DetailPhotoActivity.class);
                // Only the uuid is passed in the intent, under detect_object_id_extra.
                intent.putExtra("detect_object_id_extra", items.get(position).getUuid());
                startActivity(intent);
            }
        });
        // Drag directions are 0 and the swipe direction is LEFT: rows cannot be moved, and only a
        // left swipe reaches onItemSwiped.
        new ItemTouchHelper(new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this))
                .attachToRecyclerView(recyclerView);
    }

    private void updateEmptyState() {
        // Shown only while the list is empty, for example after the last row is swiped away.
        emptyLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reloads the list, and the screen once it exists.
     */
    private void reload() {
        loadItems();
        // Before onViewCreated there is no adapter, so a change then only refills items, and
        // setupRecyclerView shows the new list later.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    /**
     * Saves come from PhotoTranslateActivity's worker thread, so the reload is moved to the main
     * thread; a change made on the main thread reloads at once.
     */
    @Override
    public void onPhotosChanged() {
        // Comparing loopers tells whether the caller already runs on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            reload();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            });
        }
    }

    /**
     * The row leaves the list before it is deleted: the delete reloads the list at once through
     * onPhotosChanged, and the index must still point at the swiped row when it is removed.
     */
    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The uuid is read before the row is removed, since the position no longer names it
        // afterwards.
        String uuid = items.get(position).getUuid();
        items.remove(position);
        adapter.notifyItemRemoved(position);
        updateEmptyState();
        // The store delete comes last; if the uuid is unknown, the store is left as it was and no
        // refresh follows.
        RealmHelper.getInstance().deleteDetectObject(uuid);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_open_camera:
                openCamera();
                break;
            case R.id.btn_open_gallery:
                openGallery();
                break;
        }
    }

    /**
     * Starts PhotoTranslateActivity with the camera when the permission is granted; otherwise
     * asks for it, and the host activity calls this again from its permission result.
     */
    public void openCamera() {
        if (PermissionUtils.requestPermissionsIfNeeded(getActivity(), REQUEST_CAMERA_PERMISSION,
                Manifest.permission.CAMERA)) {
            startActivity(new Intent(getActivity(), PhotoTranslateActivity.class));
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * The picked image opens in PhotoTranslateActivity, which loads it from "uri_extra".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a result for another request, or a result without a uri starts
        // nothing.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            Intent intent = new Intent(getActivity(), PhotoTranslateActivity.class);
            intent.putExtra("uri_extra", data.getData().toString());
            startActivity(intent);
        }
    }
}
