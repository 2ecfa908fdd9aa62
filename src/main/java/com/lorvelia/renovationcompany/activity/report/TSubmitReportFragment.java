/*
 * Backs the report form. The user picks up to three pictures and types a description, and the host
 * TReportActivity's submit action calls onSubmit. getInstance packs the reason code, target id and
 * display name into arguments, and initView copies them into one TExternalReportParam that a text
 * watcher also keeps updated. Picked pictures go through NativeUploadPicChannel.sendPicToDart and
 * join the grid only when that call answers, so onSubmit sends only those pictures. With canSubmit
 * false, onSubmit sends no request; it shows the success toast and, if the activity is present,
 * finishes it.
 */
package com.lorvelia.renovationcompany.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorvelia.im.utils.TMediaSelectorHelper;
import com.lorvelia.renovationcompany.R;
import com.lorvelia.renovationcompany.net.TExternalReportParam;
import com.lorvelia.renovationcompany.util.NativeUploadPicChannel;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.util.List;

public class TSubmitReportFragment extends Fragment implements TReportActivity.Submit {
    /**
     * Request body filled in over the fragment's life: reason and supplier id in initView,
     * description on every text change, enclosures at submit time.
     */
    private TExternalReportParam externalReportInfo = new TExternalReportParam();
    /**
     * Static, so it is shared by every instance and set by the most recent getInstance call; it is
     * also carried in the arguments bundle so it can be restored after recreation.
     */
    private static Boolean canSubmit;

    private GridImageAdapter adapter;
    /**
     * Caps the grid; the picker is only offered the slots still free, see onAddPicClick.
     */
    private final int maxSelectNum = 3;

    /**
     * Arguments go into the bundle so they survive fragment recreation; canSubmitTemp is also
     * stored in the static field.
     */
    public static TSubmitReportFragment getInstance(String name, String targetId, String code, Boolean canSubmitTemp) {
        canSubmit = canSubmitTemp;
        TSubmitReportFragment fragment = new TSubmitReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("propertyName", name);
        bundle.putString("wholeCode", code);
        bundle.putString("targetId", targetId);
        bundle.putSerializable("canSubmit", canSubmitTemp);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_report, container, false);
        initView(view);
        return view;
    }

    void initView(View view) {
        Bundle bundle = getArguments();
        // The static value wins when it is set. The bundle copy is read only when the static is
        // null, for example in a fresh process where getInstance never ran.
        if (canSubmit == null) {
            canSubmit = (Boolean) bundle.getSerializable("canSubmit");
        }
        // The wholeCode argument becomes the report reason, and targetId becomes the supplier user
        // id.
        externalReportInfo.setReason(bundle.getString("wholeCode"));
        externalReportInfo.setSupplierUserId(bundle.getString("targetId"));
        RecyclerView uploadPicRv = view.findViewById(R.id.rv_upload_pic);
        TextView propertyNameTv = view.findViewById(R.id.tv_report_reason);
        TextView descNumTv = view.findViewById(R.id.tv_report_desc_count);
        TextView descTv = view.findViewById(R.id.et_report_description);
        propertyNameTv.setText(bundle.getString("propertyName"));
        // The cast assumes the host is a TReportActivity. Registering this fragment with setSubmit
        // is what routes the activity's submit action to onSubmit.
        TReportActivity activity = (TReportActivity) getActivity();
        if (activity != null) {
            activity.isHideSubmit(false);
            activity.setSubmit(this);
            activity.isLoading(false);
        }
        // Three-column vertical grid for the picked pictures plus the adapter's add entry.
        uploadPicRv.setLayoutManager(new FullyGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        adapter = new GridImageAdapter(onAddPicClickListener);
        adapter.setSelectMax(maxSelectNum);
        uploadPicRv.setAdapter(adapter);
        descTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, for example 37 characters gives "37/200".
                // Every edit overwrites the param's description, so it always holds the latest
                // text.
                descNumTv.setText(s.length() + "/200");
                externalReportInfo.setDescription(s.toString());
            }
        });
    }

    @Override
    public void onSubmit() {
        TReportActivity activity = (TReportActivity) getActivity();
        if (activity != null) {
            activity.isLoading(true);
        }
        // Enclosures are read from the adapter at submit time, so only pictures whose upload
        // callback already added them are sent.
        externalReportInfo.setEnclosureDTOS(adapter.getList());
        // Checks pictures first, then the description; each failed check shows a toast, clears
        // loading and stops before any request.
        if (externalReportInfo.getEnclosureDTOS().length <= 0) {
            TSDKToastUtils.show("请上传图片");
            activity.isLoading(false);
            return;
        } else if (externalReportInfo.getDescription() == null || externalReportInfo.getDescription().length() < 10) {
            TSDKToastUtils.show("请填写举报描述，至少10个字");
            activity.isLoading(false);
            return;
        }
        if (!canSubmit) {
            TSDKToastUtils.show("举报成功");
            if (activity != null) {
                activity.isLoading(false);
                activity.finish();
                return;
            }
        }
        // On success, loading is cleared and this fragment is replaced by TReportSuccessFragment
        // in fragment_container. On error, the server message is shown and loading is cleared, so
        // the form stays open for another try.
        externalReportInfo.queue(getContext(), new ReqCallback<Integer>() {
            @Override
            public void onSuccess(Integer success) {
                if (activity != null) {
                    activity.isLoading(false);
                }
                FragmentManager manager = getFragmentManager();
                if (manager != null) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.fragment_container, TReportSuccessFragment.getInstance());
                    // Lets the swap go through even when the reply arrives after the activity
                    // saved its state; that transaction is then missing from the saved state.
                    transaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(com.lorvelia.supreme.sdk.net.Error error) {
                TSDKToastUtils.show(error.getErrorMsg());
                if (activity != null) {
                    activity.isLoading(false);
                }
            }
        });
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Offers only the free slots: with one picture in the grid, the picker allows 3 - 1 =
            // 2 more. The fragment is passed in, and its onActivityResult reads picker results
            // under request code 1001.
            TMediaSelectorHelper.showPicDialog(getActivity(), maxSelectNum - adapter.getItemSize(), TSubmitReportFragment.this);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1001 is handled; cancelled picks and other request
        // codes are ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1001:
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        for (LocalMedia localMedia : selectList) {
                            String picPath;
                            //有压缩路径时取压缩路径，否则取原图路径
                            if (localMedia.getCompressPath() == null) {
                                picPath = localMedia.getPath();
                            } else {
                                picPath = localMedia.getCompressPath();
                            }
                            Log.e("CHOOSE_PIC path", "---------- " + picPath);
                            // For each picture, the callback stores the returned id as the file
                            // name and the returned path as the real path, then adds the item to
                            // the grid. Until then the picture is not counted for free slots and
                            // is not submitted.
                            NativeUploadPicChannel.sendPicToDart(picPath, (filePathBackEntity) -> {
                                Log.e("TSubmitReportFragment", "---------- " + filePathBackEntity.getFilePath());
                                localMedia.setFileName(filePathBackEntity.getId());
                                localMedia.setRealPath(filePathBackEntity.getFilePath());
                                adapter.addItem(localMedia);
                            });
                        }
                        break;
                }
                break;
        }

    }
}
