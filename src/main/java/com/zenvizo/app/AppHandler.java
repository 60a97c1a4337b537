/*
 * Handler holding the application object; its handleMessage leaves every received message
 * unprocessed.
 */
package com.zenvizo.app;

import android.os.Handler;
import android.os.Message;

class AppHandler extends Handler{

    final MyApplication app;
    AppHandler(MyApplication app){
	this.app=app;
    }
    
    @Override
    public void handleMessage(Message msg) {
	
    }
    
    
}
