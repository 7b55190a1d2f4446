package net.jallanor.anysupport.videoedition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.jallanor.anysupport.videoedition.util.ByteCodec;
import net.jallanor.anysupport.videoedition.util.Logger;

class VideoCommandReceiver extends BroadcastReceiver {
	VideoCommandReceiver(VideoActivity activity) {
        super();
        this.activity = activity;
    }

	final VideoActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(this.activity.paused) {
			return;
		}
		char value = intent.getCharExtra("value", 'd');
		char data = intent.getCharExtra("data", 'd');
        Logger.debug("VideoActivity", "lsc, broadcast receive");
		switch(value) {
			case '\u0002':
				this.activity.endCallAndExit(true);
				break;

			case '\u0004':
				this.activity.sendFocusAck();
				break;

			case '\u0006':
				if(data == '\001') {
					this.activity.turnFlashOn();
				} else {
					this.activity.turnFlashOff();
				}
				break;

			case '\n':
				if(data=='\001') {
					this.activity.muteVideo();
				} else {
					this.activity.unmuteVideo();
				}

				break;

			case '\b':
				if(data == '\001') {
					this.activity.showDrawMode();
				} else {
					this.activity.hideDrawMode();
				}
				break;

			case '\u000e':
				if(data == '\001') {
                    this.activity.showRemoteVideo();
					this.activity.remoteVideoShown = true;
                } else {
                    this.activity.hideRemoteVideo();
					this.activity.remoteVideoShown = false;
                }
				break;

			case '\u0010':
				this.activity.switchCamera(this.activity.sipSdk);
				break;

			case '\u0012':
				this.activity.showGuide(data, "");
				break;

			case '\u0014': {
				short cmd = intent.getShortExtra("cmd", (short) 0);
				short left = intent.getShortExtra("left", (short) 0);
				short top = intent.getShortExtra("top", (short) 0);
				short right = intent.getShortExtra("right", (short) 0);
				short bottom = intent.getShortExtra("bottom", (short) 0);
				short width = intent.getShortExtra("width", (short) 0);
				int color = intent.getIntExtra("color", 0);
				byte[] cmdBytes = new byte[2];
				ByteCodec.writeShort(cmdBytes, 0, cmd);
				this.activity.handleDrawCommand(cmdBytes[0], left, top, right, bottom, width, color);
				break;
			}

			case '\u0016': {
				String s = intent.getStringExtra("massage");
                this.activity.showGuide('\u0016', s);
				break;
			}

			case '\u0018': {
				switch(data) {
					case 0:
						if(this.activity.muted) {
							return;
						}
						this.activity.resetCodec(200, 5, 7, VideoActivity.frontCamera);
                        this.activity.resolutionName = "QVGA";
						break;

					case 1:
						if(this.activity.muted) {
							return;
						}
						this.activity.resetCodec(400, 10, 3, VideoActivity.frontCamera);
                        this.activity.resolutionName = "VGA";
						break;

					case 2:
						if(this.activity.muted) {
							return;
						}
						this.activity.resetCodec(1000, 30, 6, VideoActivity.frontCamera);
                        this.activity.resolutionName = "720p";
						break;

					default:
						break;
				}
				Intent intent1 = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
				intent1.putExtra("command", '\031');
				intent1.putExtra("data", data);
                this.activity.sendBroadcast(intent1);
				break;
			}

			case '\u001a':
				Logger.debug("VideoActivity", "LSC, Video CHANGE_FRAME_ROTATION");
                this.activity.rotateVideo();
				break;

			case '\u001c': {
				Logger.debug("VideoActivity", "lsc, VIDEO_RECODING");
				if (data == 1)
				{
                    this.activity.notRecording = false;
                    this.activity.flashRecIndicator(1);
				}
				else if (data == 0)
				{
                    this.activity.notRecording = true;
				}
				else if (data == 2)
				{
                    this.activity.notRecording = true;
				}
				Intent intent1 = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
				intent1.putExtra("command", '\035');
				intent1.putExtra("data", data);
				this.activity.sendBroadcast(intent1);
				break;
			}

			case '\u001e':
				if(data == '\001') {
					this.activity.turnSoundOn();
				} else {
					this.activity.turnSoundOff();
				}
				break;

			case '-':
				this.activity.endCallAndExit(false);
				break;

			case '5':
				Logger.debug("VideoActivity", "lsc, TERMINATION_CONNECTED");
				this.activity.unregisterSip();
                this.activity.showAbnormalDialog();
				break;

			default:
				break;
		}
	}
}
