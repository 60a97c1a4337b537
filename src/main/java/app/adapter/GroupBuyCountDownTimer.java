/*
 * Counts down to a group-buy deadline for one adapter row. Each tick writes the remaining time
 * into the row's countdown text, and when time runs out the row's button switches to a finished
 * state. Strings are read through the adapter's context. The -1 tag set at finish is the signal
 * GroupBuyAdapter.onClick uses to ignore taps.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import com.zenvizo.R;

class GroupBuyCountDownTimer extends CountDownTimer {
    final GroupBuyAdapter adapter;
    private final TextView countDownView;
    private final Button groupButton;
    
    GroupBuyCountDownTimer(GroupBuyAdapter groupBuyAdapter, long millisInFuture, long countDownInterval, TextView countDownView, Button groupButton) {
        super(millisInFuture, countDownInterval);
        this.adapter = groupBuyAdapter;
        this.countDownView = countDownView;
        this.groupButton = groupButton;
    }
    
    /* (non-Javadoc)
     * @see android.os.CountDownTimer#onTick(long)
     */
    @Override
    public void onTick(long millisUntilFinished) {
        String timeText = "";
        int day = 0, hour = 0, minute = 0, second = 0;
        
        // Remaining time is split into days, hours, minutes and seconds by subtracting each whole
        // unit before computing the next; 90062000 ms gives 1 d, 1 h, 1 min and 2 s.
        if (millisUntilFinished > (24 * 3600 * 1000)) {
            day = (int) (millisUntilFinished / (24 * 3600 * 1000));
            timeText = timeText + day + "d";
        }
        
        // The long literal keeps day * 86400000 from overflowing int once day reaches 25.
        millisUntilFinished = millisUntilFinished - day * (24 * 3600 * 1000L);
        
        if (millisUntilFinished > 1000 * 60 * 60) {
            hour = (int) (millisUntilFinished / (1000 * 60 * 60)); //hr
        }
        
        millisUntilFinished = millisUntilFinished - hour * (1000 * 60 * 60); 
        
        if (millisUntilFinished > 1000 * 60) {
            minute = (int) (millisUntilFinished /  (1000 * 60)); //min
        }
        
        millisUntilFinished = millisUntilFinished - minute * (1000 * 60); 
        if (millisUntilFinished > 1000) {
            second = (int) (millisUntilFinished / 1000); //s
        }
        
        // The displayed text comes only from the deadline_string pattern filled with the four
        // numbers.
        timeText = String.format(adapter.context.getString(R.string.deadline_string), day, hour, minute, second);
        
        countDownView.setText(timeText);                
    }
    
    /* (non-Javadoc)
     * @see android.os.CountDownTimer#onFinish()
     */
    @Override
    public void onFinish() {
        countDownView.setText("Finished");
        groupButton.setBackgroundResource(R.drawable.gray_frame_corner_default);
        groupButton.setText(adapter.context.getString(R.string.group_buy_finish_string));
        // -1 marks the row as closed for onClick until getView rebinds the button with its
        // position.
        groupButton.setTag(-1);
    }
}
