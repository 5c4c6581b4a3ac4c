// Stand-in for the maker's HTTP module (cn.com.pc.framwork): a callback whose doInBackground runs on HttpManager's worker thread.
package cn.com.pc.framwork.module.http;

public abstract class RequestCallBackHandler implements HttpManager.RequestCallBack {
    public abstract Object doInBackground(HttpManager.PCResponse response);

    public abstract void onResponse(Object result, HttpManager.PCResponse response);

    public abstract void onFailure(int statusCode, Exception e);

    @Override
    public void onReceiveResponse(HttpManager.PCResponse response) {
        onResponse(doInBackground(response), response);
    }

    @Override
    public void onReceiveFailure(Exception e) {
        onFailure(-1, e);
    }
}
