/*
 * Last step of the report flow. It calls isHideSubmit(true) on the host TReportActivity and offers
 * two buttons: one opens the user's report list in TMyReportsActivity, the other finishes the host
 * activity.
 */
package com.lorvelia.renovationcompany.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvelia.renovationcompany.R;

public class TReportSuccessFragment extends Fragment {
    private Button btnShowMyReport;
    private Button btnReturnMsg;

    public static TReportSuccessFragment getInstance() {
        TReportSuccessFragment reportSuccessFragment = new TReportSuccessFragment();
        // The bundle is empty; this fragment takes no arguments.
        Bundle bundle = new Bundle();
        reportSuccessFragment.setArguments(bundle);
        return reportSuccessFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same cast as in TReportFragment, so the host must be TReportActivity.
        TReportActivity mainActivity = (TReportActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.isHideSubmit(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_success, container, false);
        btnShowMyReport = view.findViewById(R.id.btn_show_my_report);
        btnReturnMsg = view.findViewById(R.id.btn_return_msg);

        btnShowMyReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TMyReportsActivity.class);
                // Opens the list on top; the report activity stays behind it.
                startActivity(intent);
            }
        });

        btnReturnMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the host ends the whole report flow, including any reason list on the
                // back stack.
                getActivity().finish();
            }
        });

        return view;
    }

}
