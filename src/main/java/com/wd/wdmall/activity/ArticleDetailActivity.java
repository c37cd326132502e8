/*
 * Shows one article whose id arrives as the "articleId" intent extra. onCreate posts the detail
 * request, and requestSucceed checks the response's result. On "1" it hands the JSON to
 * processArticleDetail, which shows the title and renders the HTML content in a WebView. Any other
 * result shows a toast and closes the screen.
 */
package com.wd.wdmall.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.Article;
import com.wd.wdmall.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ArticleDetailActivity extends BaseActivity {

    ImageButton mBackBtn;

    TextView mTitleTV;

    /**
     * 内容
     */
    WebView mDetailWV;


    /**
     * Set only in processArticleDetail, from the response's "detail" object.
     */
    Article mArticle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);

        mTitleTV = (TextView)findViewById(R.id.article_detail_title_tv);
        mDetailWV = (WebView)findViewById(R.id.article_detail_content_wv);
        mBackBtn = (ImageButton)findViewById(R.id.article_detail_back_btn);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Calls the no-argument overload below, not the request(boolean) override, which does
        // nothing here.
        request();
    }


    @Override
    public void request(boolean isRequestingData) {

    }


    void request() {
        RequestParams _params = new RequestParams("https://shop.example/interfaces/app/getArticleDetail");
        _params.addBodyParameter("articleId", getIntent().getStringExtra("articleId"));

        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_GET_ARTICLE_DETAIL);
    }


    @Override
    public void requestSucceed(Message msg) {
        super.requestSucceed(msg);
        Log.i("BaseActivity", "Request Succeed");

        JSONObject _jsonObj = (JSONObject) msg.obj;

        try {
            String _result = _jsonObj.getString("result");
            String _desc = _jsonObj.getString("desc");

            // The result is checked before the request type, so a non-"1" answer closes the screen
            // whatever was requested.
            if (_result.equals("1")) {
                int _requestType = msg.arg1;

                switch (_requestType) {
                    case Constants.REQUEST_GET_ARTICLE_DETAIL:
                        processArticleDetail(_jsonObj);
                        break;

                    default:
                        break;
                }

            } else {
                Toast.makeText(this, "文章不存在。", Toast.LENGTH_SHORT).show();
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initSwipeRL(View container) {

    }


    /**
     * 处理文章详情
     * @param json
     */
    public void processArticleDetail(JSONObject json) {
        try {
            // The article is parsed from the nested "detail" object; a missing key throws
            // JSONException, which is only printed and leaves the title and page empty.
            mArticle = Article.parseJson(json.getJSONObject("detail"));

            mTitleTV.setText(mArticle.getTitle());

            // Single-column layout with overview mode fits the HTML to the WebView's width.
            mDetailWV.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mDetailWV.getSettings().setLoadWithOverviewMode(true);

            Log.i("BaseActivity", mArticle.getContent());

            // The content is loaded as an HTML string in UTF-8 with no base URL, so relative links
            // in it have no page address to resolve against.
            mDetailWV.loadDataWithBaseURL(null, mArticle.getContent(), "text/html", "UTF-8", null);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
