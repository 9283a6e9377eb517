/*
 * Dialog fragment that shows a message from its "msg" argument under a fixed title. Tapping OK
 * starts Main and finishes the host activity. The host is also finished whenever the fragment
 * stops, so the dialog never outlives its activity.
 */
package com.ralrolor.hound;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class NoticeDialogFragment extends DialogFragment {

	/**
	 * The system re-creates fragments through this empty constructor. The message survives because
	 * it is stored in the arguments bundle rather than a field.
	 */
	public NoticeDialogFragment() {
	}
	public NoticeDialogFragment(String msg) {
		Bundle args = new Bundle();
		args.putString("msg", msg);
		setArguments(args);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle("ハイランダークエスト")
			.setMessage(getArguments().getString("msg"))
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					// メインアクティビティを立ち上げてから自身を閉じる
					Intent intent = new Intent(getActivity(), Main.class);
					getActivity().startActivity(intent);
					
					getActivity().finish();
				}})
			.create();
		// Touching outside only dismisses the dialog; Main is not started in that case.
		dialog.setCanceledOnTouchOutside(true);
		
		return dialog;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Finishing the host here closes it whenever the dialog leaves the screen, however it was
		// dismissed.
		getActivity().finish();
	}
    
}
