/*
 * Receives command broadcasts for the running service and answers each recognized command by
 * echoing its command and data characters back through the service's ap2p link. Both stop commands
 * also tear the session down: kms is disconnected, a client-end notice is sent over ap2p, and then
 * ap2p itself is disconnected. Only one of the two stop commands sends an acknowledgement first.
 * Any unrecognized command value is ignored without a reply.
 */
package net.jallanor.anysupport.videoedition.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.jallanor.anysupport.videoedition.util.Logger;

class CommandReceiver
extends BroadcastReceiver
{
    /**
     * Owning service, whose kms and ap2p members are read directly on each broadcast, so both must
     * already be set when a command arrives.
     */
    final VideoEditionService service;


    CommandReceiver (VideoEditionService service)
    {
        this.service = service;
    }


    @Override
    public void onReceive (Context context, Intent intent)
    {
        // getCharExtra returns the given default of 0 when the extra is absent.
        char command = intent.getCharExtra ("command", (char) 0);
        // The data character is never inspected here; it is only copied into the acknowledgement.
        char data = intent.getCharExtra ("data", (char) 0);

        // Each handled command is acknowledged back with the same command and data
        switch (command)
        {
            case 0x01:
            {
            	this.service.ap2p.sendAck(command, data);
                Logger.debug ("VideoEditionService", "lsc, Service START_VIDEO_ACK send");
            }
            break;

            case 0x03:
            {
            	Logger.debug ("VideoEditionService", "lsc, STOP_VIDEO_ACK");
            	// The acknowledgement is sent before teardown, while the ap2p link it travels on
            	// is still connected.
            	this.service.ap2p.sendAck(command, data);

            	// Teardown runs kms first, then the client-end notice, then the ap2p disconnect.
            	// One try covers all three, so an exception in an earlier step skips the later
            	// ones and is only logged.
            	try{
               	 this.service.kms.disconnect();
               	 this.service.ap2p.sendClientEnd();
        		 this.service.ap2p.disconnect();
        		}
            	catch(Exception e)
            	{
            		Logger.debug ("VideoEditionService", "lsc, STOP_VIDEO_ACK Exception");
            	}

            	Logger.debug ("VideoEditionService", "lsc, Service STOP_VIDEO_ACK send");
            }
            break;

            case 0x05:
            {
            	this.service.ap2p.sendAck(command, data);
                Logger.debug ("VideoEditionService", "Service AUTO_FOCUS_ACK send");
            }
            break;

            case 0x07:
            {
            	this.service.ap2p.sendAck(command, data);
                Logger.debug ("VideoEditionService", "Service FLASH_ACK send");
            }
            break;

            case 0x09:
            {
            	this.service.ap2p.sendAck(command, data);
                Logger.debug ("VideoEditionService", "Service DRAWBOARD_ACK send");
            }
            break;

            case 0x0b:
            {
            	this.service.ap2p.sendAck(command, data);
                Logger.debug ("VideoEditionService", "Service VIDEO_MUTE_ACK send");
            }
            break;

            case 0x0f:
            {
            	this.service.ap2p.sendAck(command, data);
                Logger.debug ("VideoEditionService", "Service AGENT_SHOW_ACK send");
            }
            break;

            case 0x11:
            {
            	this.service.ap2p.sendAck(command, data);
                Logger.debug ("VideoEditionService", "Service SWITCH_CAMERA_ACK send");
            }
            break;

            case 0x13:
            {
            	this.service.ap2p.sendAck(command, data);
                Logger.debug ("VideoEditionService", "Service GUIDE_IMAGE_ACK send");
            }
            break;

            case 0x17:
            {
            	this.service.ap2p.sendAck(command, data);
                Logger.debug ("VideoEditionService", "Service GUIDE_CHAT_ACK send");
            }
            break;

            case 0x19:
            {
            	Logger.debug ("VideoEditionService", "RESOLUTION_CHANGE_ACK send");
            	this.service.ap2p.sendAck(command, data);
            }
            break;

            case 0x1b:
            {
            	this.service.ap2p.sendAck(command, data);
                Logger.debug ("VideoEditionService", "Service CHANGE_FRAME_ROTATION_ACK send");
            }
            break;

            // Acknowledged the same way as the other commands, just without a log line.
            case 0x1d:
            {
            	this.service.ap2p.sendAck(command, data);
            }
            break;

            case 0x1f:
            {
            	this.service.ap2p.sendAck(command, data);
                Logger.debug ("VideoEditionService", "Service AUDIO_MUTE_ACK send");
            }
            break;

            case 0x21:
            {
            	this.service.ap2p.sendAck(command, data);
            }
            break;

            case 0x2c:
            {
            	// Stops the session without sending an acknowledgement
            	Logger.debug ("TEST", "lsc, STOP_VIDEO_DISCONNETC");
            	// Same three-step teardown and single try as the 0x03 case, so a failure part-way
            	// leaves the later steps undone.
            	try{
                	 this.service.kms.disconnect();
                	 this.service.ap2p.sendClientEnd();
         		 this.service.ap2p.disconnect();
         		}
             	catch(Exception e)
             	{
             		Logger.debug ("VideoEditionService", "lsc, STOP_VIDEO_ACK Exception");
             	}
            }
            break;

            // Reached by any other value, including 0 from a missing extra, and nothing is sent
            // back.
            default:
            break;
        }
    }
}
