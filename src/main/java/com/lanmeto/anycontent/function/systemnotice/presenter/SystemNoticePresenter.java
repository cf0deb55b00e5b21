/*
 * Drives the system notice screen: it pages join-application notices from SystemNoticeModel into a
 * list it owns, toggles and updates single rows, confirms agree or refuse in a dialog, and marks
 * all notices read. initData must run after the view is attached and before any other call, since
 * it sets mView, mModel and infos. Each kind of request keeps its latest HttpHandler, and a new
 * request of that kind first passes the old handler to stopRequest. detachView stops all three
 * handlers and drops the list.
 */
package com.lanmeto.anycontent.function.systemnotice.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.common.AnyContentEnum;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.systemnotice.adapter.SystemNoticeListAdapter;
import com.lanmeto.anycontent.function.systemnotice.bean.ApplyJoinCNoticeInfo;
import com.lanmeto.anycontent.function.systemnotice.bean.SystemNoticeInfo;
import com.lanmeto.anycontent.function.systemnotice.model.SystemNoticeModel;
import com.lanmeto.anycontent.function.systemnotice.view.impl.ISystemNoticeView;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SystemNoticePresenter extends BasePresenter<BaseView> {

    private SystemNoticeModel mModel;
    private HttpHandler<String> modifyApplyStateHandler;
    private ISystemNoticeView mView;
    /**
     * Backing list shared with the view; rows are addressed by position, so view positions must
     * match indices here. Only ApplyJoinCNoticeInfo objects are ever added, which the casts below
     * rely on.
     */
    private List<SystemNoticeInfo> infos;
    private HttpHandler<String> getListHandler;
    private HttpHandler<String> clearReadedHandler;
    // 每次加载的个数
    private int loadingCount = 9;
    /**
     * Offset of the next page, counted in notices received so far; reset to 0 on a first load or a
     * refresh.
     */
    private int begin = 0;

    public SystemNoticePresenter(Context context) {
        super(context);
    }

    public void initData() {
        mView = (ISystemNoticeView) getView();
        mModel = mModel == null ? new SystemNoticeModel(mContext) : mModel;
        infos = new ArrayList<>();
    }

    /**
     * 点击事件：展开或折叠处理按钮
     */
    public void onItemClick(int position) {
        // Positions beyond the list, or a list already dropped by detachView, are ignored.
        if (infos != null && infos.size() > position) {
            SystemNoticeInfo chooseInfo = infos.get(position);
            Log.e("shuju", "dd" + chooseInfo.isShowOperate);
            chooseInfo.isShowOperate = !chooseInfo.isShowOperate;
            mView.notifyItemChangedData(position);
        }
    }

    public void getNoticeList(final int loadType) {
        // A first load or refresh restarts paging at offset 0 and lets the view load more again;
        // LOAD_MORE keeps the current offset.
        if (loadType == AnyContentEnum.LOAD_BEGIN || loadType == AnyContentEnum.REFRESH) {
            begin = 0;
            mView.setNoMoreData(false);
        }
        mModel.stopRequest(getListHandler);
        getListHandler = mModel.getSystemNoticeList(0, begin, loadingCount, new SystemNoticeModel.OnSystemListGetCallBack() {
            @Override
            public void onSuccess(List<SystemNoticeInfo> list) {
                // With loadingCount 9, a first load returning 9 notices sets begin to 9, and a
                // LOAD_MORE returning 4 sets it to 13. A LOAD_MORE returning none leaves begin at
                // 13 and tells the view there is no more data. The offset grows by the notices the
                // model kept, which can be fewer than the server sent.
                begin = begin + list.size();
                if (list.isEmpty()) {
                    // An empty first page or refresh clears the shown rows and shows the empty
                    // state instead of a no-more-data footer.
                    if (loadType != AnyContentEnum.LOAD_MORE) {
                        infos.clear();
                        mView.setListViewData(infos);
                        mView.showNoData(true, null);
                    } else {
                        mView.setNoMoreData(true);
                    }
                } else {
                    if (loadType != AnyContentEnum.LOAD_MORE) {
                        infos.clear();
                    }
                    infos.addAll(list);
                    mView.setListViewData(infos);
                    mView.showNoData(false, null);
                }
                mView.refreshComplete();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // Looks up the message by resource name: errorCode 1001 gives the string named
                // NRJ_ERROR_CODE_1001.
                CustomToast.makeText(mContext, ValuesUtil.getString(ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errorInfo.errorCode), mContext), 1000);
                mView.refreshComplete();
            }
        });
    }

    public void modifyApplyState(String cid, final String status, String applyerUUid, final int position) {
        mModel.stopRequest(modifyApplyStateHandler);
        modifyApplyStateHandler = mModel.modifyApplyState(cid, status, applyerUUid, new SystemNoticeModel.OnModifyApplyStateCallback() {
            @Override
            public void onSuccess(int code) {
                // A successful change collapses the row's buttons and rewrites its status from the
                // sent string: "1" becomes APPLY_SUCCESS (1), "2" becomes APPLY_REFUSE (2), and
                // any other string leaves the status as it was.
                if (code == 1) {
                    if (infos != null && infos.size() > position) {
                        ApplyJoinCNoticeInfo info = (ApplyJoinCNoticeInfo) infos.get(position);
                        info.isShowOperate = false;
                        if (status.equals("1")) {
                            info.status = ApplyJoinCNoticeInfo.Apply_state.APPLY_SUCCESS.ordinal();
                        } else if (status.equals("2")) {
                            info.status = ApplyJoinCNoticeInfo.Apply_state.APPLY_REFUSE.ordinal();
                        }
                        mView.notifyItemChangedData(position);
                    } else {
                        // If the row no longer exists, for example because the list was reloaded
                        // shorter in the meantime, the whole list is refreshed instead.
                        mView.setRefresh();
                    }
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                CustomToast.makeText(mContext, ValuesUtil.getString(ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errorInfo.errorCode), mContext), 1000);
            }
        });
    }

    public void clearAllReadMsg() {
        mModel.stopRequest(clearReadedHandler);
        clearReadedHandler = mModel.tagallnoticeisread(new SystemNoticeModel.OnNoticeReadCallBack() {
            @Override
            public void onSuccess(String code) {
                // Tells subscribers the new-notice count is now 0; failures are ignored.
                EventBus.getDefault().post(new Events.NewMessageEvent(0));
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
    }

    /**
     * 弹出同意/拒绝加入申请的确认对话框
     */
    public void alerOperateDialog(final int type, final int position) {
        String msg = "";
        if (infos != null && infos.size() > position) {
            final ApplyJoinCNoticeInfo info = (ApplyJoinCNoticeInfo) infos.get(position);
            // The type is compared with ClickEventTYpe ordinals; a type that is neither AGREE nor
            // REFUSE leaves the message empty.
            if (type == SystemNoticeListAdapter.ClickEventTYpe.AGREE.ordinal()) {
                msg = String.format("您确定同意用户“%s”加入您的企业?", info.uname);
            } else if (type == SystemNoticeListAdapter.ClickEventTYpe.REFUSE.ordinal()) {
                msg = String.format("您确定拒绝用户“%s”的加入您的企业?", info.uname);
            }
            int color = mContext.getResources().getColor(R.color.main_red);
            CustomDialog.Builder builder = new CustomDialog.Builder(mContext, 0, color, color, -1, null);
            builder.setMessage(msg);
            builder.setTitle("温馨提示");
            builder.setCancelButton(ValuesUtil.getString(R.string.cancel, mContext), new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setSureButton(ValuesUtil.getString(R.string.ok, mContext), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The status starts as "1", so any type other than REFUSE sends an agree.
                    String status = "1";
                    if (type == SystemNoticeListAdapter.ClickEventTYpe.AGREE.ordinal()) {
                        status = "1";
                    } else if (type == SystemNoticeListAdapter.ClickEventTYpe.REFUSE.ordinal()) {
                        status = "2";
                    }
                    // The company id comes from the SharedPreference key companyId, or "0" if
                    // unset. The applicant is the row's uuid, and position lets the result update
                    // the same row.
                    modifyApplyState(SharedPreference.getString("companyId", "0", mContext), status, info.uuid, position);
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            CustomToast.makeText(mContext, "出错了，稍后重试", 1000);
        }
    }

    @Override
    public void detachView() {
        // Dropping the list sends later row-based calls into their out-of-range branches until
        // initData runs again.
        if (infos != null) {
            infos.clear();
            infos = null;
        }
        mModel.stopRequest(modifyApplyStateHandler);
        mModel.stopRequest(getListHandler);
        mModel.stopRequest(clearReadedHandler);
        super.detachView();
    }

    /**
     * Entry point after initData: loads the first page and marks every notice read at the same
     * time.
     */
    public void start() {
        getNoticeList(AnyContentEnum.LOAD_BEGIN);
        clearAllReadMsg();
    }
}
