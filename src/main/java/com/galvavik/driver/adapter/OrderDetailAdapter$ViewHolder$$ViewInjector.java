/*
 * Binds the six row views of OrderDetailAdapter to its ViewHolder fields and clears them again.
 * inject looks up each id inside source through the finder, then casts the result to the field's
 * declared type. reset nulls the same six fields so the holder no longer refers to the row's
 * views.
 */
package com.galvavik.driver.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.driver.R;

public class OrderDetailAdapter$ViewHolder$$ViewInjector<T extends OrderDetailAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws if source lacks the id, and its message uses the quoted field
   * description, so a layout missing any of these six ids fails here. castView fails the same way
   * when the view is not an ImageView or TextView as the field needs.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'mTvPayType'");
    target.mTvPayType = finder.castView(view, R.id.tv_pay_type, "field 'mTvPayType'");
    view = finder.findRequiredView(source, R.id.tv_line, "field 'mTvLine'");
    target.mTvLine = finder.castView(view, R.id.tv_line, "field 'mTvLine'");
    view = finder.findRequiredView(source, R.id.tv_order_descs, "field 'mTvOrderDescs'");
    target.mTvOrderDescs = finder.castView(view, R.id.tv_order_descs, "field 'mTvOrderDescs'");
    view = finder.findRequiredView(source, R.id.tv_server, "field 'mTvServer'");
    target.mTvServer = finder.castView(view, R.id.tv_server, "field 'mTvServer'");
    view = finder.findRequiredView(source, R.id.tv_receipt, "field 'mTvReceipt'");
    target.mTvReceipt = finder.castView(view, R.id.tv_receipt, "field 'mTvReceipt'");
  }

  /**
   * Only the fields are cleared; the row views themselves are left untouched.
   */
  @Override public void reset(T target) {
    target.mTvAddress = null;
    target.mTvPayType = null;
    target.mTvLine = null;
    target.mTvOrderDescs = null;
    target.mTvServer = null;
    target.mTvReceipt = null;
  }
}
