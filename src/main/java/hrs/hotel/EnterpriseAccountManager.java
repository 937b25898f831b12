/*
 * Binds or unbinds an enterprise customer key and refreshes the API session to match. Binding
 * sends the typed key on a background thread; bindHandler receives the boolean result on the main
 * thread and, on success, saves the key under customerKey in the myfilterValue preferences and
 * starts a second thread that sets HRSContant.customerKey, fetches a session into
 * HRSContant.sessionKey and signals handler. Unbinding clears the stored and current key at once
 * and refreshes the session without waiting. The progress dialog pd is opened by the bind button
 * and dismissed by whichever handler ends the chain.
 */
package hrs.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import hrs.hotel.MyApi.ApiAction;
import hrs.hotel.MyApi.ApiRequestStringInfo;
import hrs.hotel.util.HttpConneter;
import hrs.hotel.util.tool.MyApplication;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class EnterpriseAccountManager extends Activity {
    Button btn_back, btn_home, btn_bind, btn_unBind;
    EditText txt_customerKey;
    ProgressDialog pd;

    /**
     * Created with the activity on the main thread, so its messages are handled there even though
     * bindCI sends them from a worker thread.
     */
    Handler bindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean result = msg.getData().getBoolean("result");

            if (result == true) {
                // Binding succeeded: remember the key and fetch a new session for it
                SharedPreferences myShare = EnterpriseAccountManager.this
                        .getSharedPreferences("myfilterValue", MODE_PRIVATE);
                SharedPreferences.Editor e = myShare.edit();
                e.putString("customerKey", txt_customerKey.getText().toString());
                // commit writes synchronously, so the key is stored before the session thread
                // starts.
                e.commit();

                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpConneter hc = new HttpConneter();
                        ApiAction aa = new ApiAction();
                        HRSContant.customerKey = txt_customerKey.getText()
                                .toString();
                        String sessionRequest = ApiRequestStringInfo.sessionRequest();
                        // Stays 1 unless the session is fetched and stored; any of the three
                        // caught exceptions leaves it at 1, which handler reports as a connection
                        // failure.
                        int what = 1;
                        try {

                            InputStream is = hc.getStream(sessionRequest);
                            String session = aa.getSession(is);
                            HRSContant.sessionKey = session;
                            what = 0;
                            System.out.println("重新获取：" + session);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        }
                        EnterpriseAccountManager.this.handler
                                .sendEmptyMessage(what);
                    }
                });
                t.start();
            } else {
                // The failure path ends here without the session thread, so the progress dialog
                // must be closed here.
                pd.dismiss();
                new AlertDialog.Builder(EnterpriseAccountManager.this)
                        .setMessage("企业账号绑定失败,请检查输入的账户是否正确！").create().show();
            }
        }

    };
    // Called once the new session has been fetched (what 0), or its request failed
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // handler is signalled only from the success path of bindHandler, so pd has been set
            // by the bind button before this runs.
            pd.dismiss();

            new AlertDialog.Builder(EnterpriseAccountManager.this)
                    .setMessage(msg.what == 0 ? "企业账号绑定成功！" : "服务器连接失败,请重新尝试！").create().show();

            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        this.setContentView(R.layout.enterprise_account_manager);

        txt_customerKey = (EditText) findViewById(R.id.txt_enterpriseAccountManager_customerKey);
        // The box is pre-filled with the current key unless it equals either of the two built-in
        // values compared here, in which case it stays empty.
        if (!HRSContant.customerKey.equals("YOUR_DEFAULT_CUSTOMER_KEY_1")
                && !HRSContant.customerKey.equals("YOUR_DEFAULT_CUSTOMER_KEY_2"))
            txt_customerKey.setText(HRSContant.customerKey);

        btn_back = (Button) findViewById(R.id.btn_enterpriseAccountManager_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                EnterpriseAccountManager.this.finish();
            }
        });

        btn_home = (Button) findViewById(R.id.btn_enterpriseAccountManager_home);
        btn_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(EnterpriseAccountManager.this,
                        HomeActivity.class);
                startActivity(intent);
            }
        });

        btn_bind = (Button) findViewById(R.id.btn_enterpriseAccountManager_bind);
        btn_bind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty key gets a prompt instead; pd is created before bindCI so that both
                // handlers have a dialog to dismiss.
                if (!txt_customerKey.getText().toString().equals("")) {
                    pd = ProgressDialog.show(EnterpriseAccountManager.this, "",
                            "Loading...");
                    bindCI();
                } else {
                    new AlertDialog.Builder(EnterpriseAccountManager.this)
                            .setMessage("请输入企业账号").create().show();
                }
            }
        });

        btn_unBind = (Button) findViewById(R.id.btn_enterpriseAccountManager_unBind);
        btn_unBind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The text must be non-empty, though unBind does not use it.
                if (!txt_customerKey.getText().toString().equals("")) {
                    unBind();

                } else {
                    new AlertDialog.Builder(EnterpriseAccountManager.this)
                            .setMessage("请输入企业账号").create().show();
                }
            }
        });
    }

    /**
     * Sends the bind request in the background and reports the result to bindHandler.
     */
    public void bindCI() {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = bindHandler.obtainMessage();
                Bundle bun = new Bundle();
                // Starts false, so an IOException while opening the stream, which is only logged,
                // also reports failure.
                boolean result = false;
                HttpConneter hc = new HttpConneter();
                ApiAction aa = new ApiAction();
                InputStream is;
                try {
                    is = hc.getStream(ApiRequestStringInfo.bindCI(txt_customerKey
                            .getText().toString()));
                    try {
                        result = aa.getBindCIResopnse(is);

                    } catch (ParserConfigurationException e) {
                        result = false;
                        e.printStackTrace();
                    } catch (SAXException e) {
                        result = false;
                        e.printStackTrace();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();

                }

                bun.putBoolean("result", result);
                msg.setData(bun);
                bindHandler.sendMessage(msg);
            }
        });
        thread.start();

    }

    /**
     * Clears the stored and current customer key, then asks for a new session with the cleared
     * key, as binding does with the new one.
     */
    public void unBind() {
        SharedPreferences myShare = EnterpriseAccountManager.this
                .getSharedPreferences("myfilterValue", MODE_PRIVATE);
        SharedPreferences.Editor e = myShare.edit();
        // An empty string is stored for customerKey rather than removing the key.
        e.putString("customerKey", "");
        e.commit();

        txt_customerKey.setText("");
        HRSContant.customerKey = "";
        // Failures are only logged, and the success dialog below is shown without waiting for this
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HRSContant.sessionKey = new ApiAction().getSession(new HttpConneter()
                            .getStream(ApiRequestStringInfo.sessionRequest()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        new AlertDialog.Builder(EnterpriseAccountManager.this)
                .setMessage("企业账号成功解除绑定！").create().show();
    }

}
