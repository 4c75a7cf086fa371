/*
 * Deletes a reply through ApiRequest2 while a spinner dialog covers the screen, then tells an
 * optional DeleteCallback which reply went away. The dialog is built once in the constructor,
 * shown in onBefore and dismissed in onAfter.
 */
package com.torvoza.forum.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.squareup.okhttp.Request;

public class ReplyDeleter {

  private Context context;
  private ProgressDialog progressDialog;
  private DeleteCallback listener;

  private ApiRequest2<SimpleReplyEntity> replyApi = new ApiRequest2<>();

  public ReplyDeleter(Context context) {
    this.context = context;

    progressDialog = new ProgressDialog(context);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMessage("正在删除");
    progressDialog.setCanceledOnTouchOutside(false);
  }

  /**
   * id is what the request sends, while replyId is only handed to the listener on success.
   */
  public void deleteReply(int id, final int replyId) {
    replyApi.deletePai(id, new ResponseCallback<SimpleReplyEntity>() {
      @Override
      public void onBefore(Request request) {
        super.onBefore(request);
        progressDialog.show();
      }

      @Override
      public void onAfter() {
        super.onAfter();
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
      }

      @Override
      public void onError(Request request, Exception e) {
        super.onError(request, e);
      }

      @Override
      public void onResponse(SimpleReplyEntity response) {
        super.onResponse(response);
        // ret 0 means the delete succeeded; any other value shows the server's text as a toast.
        // listener is read when the response arrives, so it may be set after the call. Errors
        // reach only the superclass, with no toast here.
        if (response.getRet() == 0) {
          if (listener != null) {
            listener.onReplyDeleted(replyId);
          }
        } else {
          String text = response.getText();
          Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  public void setListener(DeleteCallback listener) {
    this.listener = listener;
  }

  public interface DeleteCallback {
    void onReplyDeleted(int replyId);
  }

}
