/*
 * Shows one balance entry, read from the "balanceLog" intent extra, without any network request.
 * The type code picks a label and whether the amount is shown as a plus credit or a minus debit.
 * The balance, the date prefix and the order number are shown as given.
 */
package com.wd.wdmall.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.model.BalanceLog;

public class BalanceLogDetailActivity extends BaseActivity {

    ImageButton mBackBtn;

    TextView mTypeTV;

    TextView mCreditTV;

    TextView mBalanceTV;

    TextView mDateTV;

    TextView mOrderSnTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_log_detail);

        mBackBtn = (ImageButton)findViewById(R.id.balance_log_back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTypeTV = (TextView)findViewById(R.id.balance_log_detail_type_tv);
        mCreditTV = (TextView)findViewById(R.id.balance_log_detail_credit_tv);
        mBalanceTV = (TextView)findViewById(R.id.balance_log_detail_balance_tv);
        mDateTV = (TextView)findViewById(R.id.balance_log_detail_date_tv);
        mOrderSnTV = (TextView)findViewById(R.id.balance_log_detail_order_sn_tv);

        // The caller must supply "balanceLog"; without it getType throws a NullPointerException.
        BalanceLog _log = (BalanceLog)getIntent().getSerializableExtra("balanceLog");

        // Codes 0 and 3 add the credit and code 2 subtracts the debit; code 1 can go either way.
        switch (_log.getType()) {
            case 0:
                mTypeTV.setText("预存款充值");
                mCreditTV.setText("+" + _log.getCredit());
                break;

            case 1:
                mTypeTV.setText("预存款调整");
                // For an adjustment, a zero debit means money was added. For example, debit 0 and
                // credit 50 show "+50", while debit 20 shows "-20".
                if (_log.getDebit() == 0) {
                    mCreditTV.setText("+" + _log.getCredit());

                } else {
                    mCreditTV.setText("-" + _log.getDebit());
                }

                break;

            case 2:
                mTypeTV.setText("订单支付");
                mCreditTV.setText("-" + _log.getDebit());
                break;

            case 3:
                mTypeTV.setText("订单退款");
                mCreditTV.setText("+" + _log.getCredit());
                break;

            // Any other code leaves the type and amount views with their layout text.
            default:
                break;
        }

        mBalanceTV.setText(_log.getBalance() + "");
        // Shows the first eight characters of createDate; a shorter string throws
        // StringIndexOutOfBoundsException.
        mDateTV.setText(_log.getCreateDate().substring(0, 8));
        mOrderSnTV.setText(_log.getOrderSn());
    }


    @Override
    public void request(boolean isRequestingData) {

    }


    /**
     * Only logs, since this screen never starts a request.
     */
    @Override
    public void requestSucceed(Message msg) {
        super.requestSucceed(msg);
        Log.i("BaseActivity", "Request Succeed");

    }

}
