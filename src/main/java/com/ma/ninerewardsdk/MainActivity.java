/*
 * Demo screen that wires buttons to the SDK: one initializes it, one fetches an ad configuration,
 * one plays a reward ad, one downloads a file while logging progress, and one shows a floating
 * resident ad window. Storage and phone-state permissions are requested at startup. The reward
 * button refuses to play until storage access is granted. The resident ad object is created once
 * in onCreate, and every lifecycle callback is forwarded to it, so its video pauses, resumes and
 * is released along with the activity.
 */
package com.ma.ninerewardsdk;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ma.ninerewardsdk.bean.NsAdBean;
import com.ma.ninerewardsdk.listener.NSRewardDataListener;
import com.ma.ninerewardsdk.listener.RewardListener;
import com.ma.ninerewardsdk.network.RetrofitClient;
import com.ma.ninerewardsdk.network.download.DownLoadUtil;

public class MainActivity extends AppCompatActivity {


    private Button btInit;
    private Button btGetAd;
    private NsRewardAd ad;
    private RetrofitClient mRetrofitClient;
    private Button btDownload;
    private Button btShowResident;
    /**
     * Created once per activity and kept for its lifetime, because it holds the floating view and
     * player between showAd calls and the lifecycle methods below must reach this same instance.
     */
    private NSResidentAd nsResidentAd;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        btInit = findViewById(R.id.btInit);
        button = findViewById(R.id.button);
        btGetAd = findViewById(R.id.btGetAd);
        btDownload = findViewById(R.id.btDownload);
        btShowResident = findViewById(R.id.btShowResident);
        ad = new NsRewardAd(this);
        nsResidentAd = new NSResidentAd(this);

        MainActivity activity = MainActivity.this;

        // Permission requests are asynchronous, so while the first dialog (code 1001, storage plus
        // phone state) is pending, the phone-state check below still fails and a second request
        // with code 1002 is issued as well.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //请求权限

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE},
                    1001);
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    1002);
        }

        // Only on API 23 and above does this click do anything; on older versions the lambda falls
        // through without showing an ad.
        button.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){

                    Toast.makeText(activity, "请先给予权限", Toast.LENGTH_SHORT).show();
                }else{
                    // The same ad id string is used by the config and resident buttons; these
                    // callbacks only log each event.
                    ad.showAd(activity, "JX1011", new RewardListener() {
                        @Override
                        public  void OnPrepareListener() {
                            Log.i("NSE", "OnPrepareListener");
                        }

                        @Override
                        public void OnStartListener() {
                            Log.i("NSE", "OnStartListener");
                        }

                        @Override
                        public void OnCompletionListener() {
                            Log.i("NSE", "OnCompletionListener");
                        }

                        @Override
                        public void OnErrorListener() {
                            Log.i("NSE", "OnErrorListener");
                        }

                        @Override
                        public void OnCloseListener() {

                        }

                        @Override
                        public void OnDownloadListener() {

                        }
                    });

                }
            }


        });

        mRetrofitClient = RetrofitClient.getInstance();

        btInit.setOnClickListener(this::onClick);
        // 获取广告参数
        btGetAd.setOnClickListener(view -> ad.getAdConfig("JX1011", new NSRewardDataListener() {
            // The fetched bean is not used; the callback body is empty.
            @Override
            public void getRewardListener(NsAdBean adBean) {
            }
        }));
        // Each progress emission logs the downloaded and total sizes. The file is written to the
        // external storage root under the given name, which relies on the storage permission
        // requested above.
        btDownload.setOnClickListener(view -> {

            DownLoadUtil.download("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1579023792949&di=99921a69a7eb63f3d49c15478e08c0c0&imgtype=0&src=http%3A%2F%2Fb-ssl.duitang.com%2Fuploads%2Fitem%2F201502%2F08%2F20150208152211_xeKr5.jpeg", Environment
                    .getExternalStorageDirectory().getPath(),"lufei.jpeg")
                    .subscribe(downloadStatus -> Log.e("TAG", "onNext  -->" + downloadStatus.getDownloadSize() + "------" + downloadStatus.getTotalSize())
                            , throwable -> Log
                                    .e("TAG", "onError:--->" + throwable)
                            ,() -> Log.e("TAG", "下载完成"));

        });

        // Registered before any showAd call so the resident video's prepare, start, completion and
        // error events reach these logs; close and download events are ignored.
        nsResidentAd.setListener(new RewardListener() {
            @Override
            public  void OnPrepareListener() {
                Log.i("NSE", "OnPrepareListener");
            }

            @Override
            public void OnStartListener() {
                Log.i("NSE", "OnStartListener");
            }

            @Override
            public void OnCompletionListener() {
                Log.i("NSE", "OnCompletionListener");
            }

            @Override
            public void OnErrorListener() {
                Log.i("NSE", "OnErrorListener");
            }

            @Override
            public void OnCloseListener() {

            }

            @Override
            public void OnDownloadListener() {

            }
        });

        // Places the window at x=10, y=100 with width 300; the height becomes 300 plus 20dp
        // converted to pixels.
        btShowResident.setOnClickListener(view -> nsResidentAd.showAd("JX1011", 10,100,300));
    }

    /**
     * Results are not inspected; the reward button checks permission again at click time instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Bound to the init button through a method reference.
     */
    private void onClick(View view) {
        NsAdSDK.getInstance().initSDK(MainActivity.this, "6020");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        nsResidentAd.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        nsResidentAd.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and removes the floating window, so the window does not outlive the
        // activity.
        nsResidentAd.onDestory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nsResidentAd.onResume();
    }
}
