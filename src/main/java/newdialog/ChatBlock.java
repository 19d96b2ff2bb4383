/*
 * Holds one chat message: its raw numeric type, the label derived from that type, the sender name
 * and the message text. It also stores the time of construction as a string. ChatAdapter reads the
 * label, name, time and text for display, and uses the raw index to pick a color.
 */
package newdialog;

import java.sql.Time;

public class ChatBlock {
       private int textColor;
       private int typeColor;
       private int typeIndex;
       private String type;
       private String name;
       private String context;
       private String time;
       /**
        * The type number is kept unchanged as typeIndex and also turned into a label by the
        * private getType(int). That method overloads the public no-argument getType(), which
        * returns the stored label.
        */
       public ChatBlock(int type,String name,String context){
              this.typeIndex = type;
              this.type = getType(type);
              this.name = name;
              this.context = context;
              // java.sql.Time formats as hh:mm:ss. The stamp records when this block was created
              // on the device, not any time supplied by the sender.
              Time t = new Time(System.currentTimeMillis());
              this.time = t.toString();
       }

       /**
        * ChatAdapter passes this raw number to getChatColorInt to pick the label color.
        */
       public int getTypeIndex() {return typeIndex;}
       public String getType(){return this.type;}
       public String getName(){return this.name;}
       public String getContext(){return this.context;}
       public String getTime(){return this.time;}

       //类型id转换为类型
       private String getType(int type)
       {
              String type_string = "";
              switch (type)
              {
                     case 1:
                            type_string = "附近";
                            break;
                     case 32:
                            type_string = "世界";
                            break;
                     case 4:
                            type_string = "队伍";
                            break;
                     case 8:
                            type_string = "公会";
                            break;
                     case 16:
                            type_string = "附近";
                            break;
                     case 2:
                            type_string = "密语";
                            break;
                     case 256:
                            type_string = "号角";
                            break;
                     case 128:
                            type_string = "附近";
                            break;
                     case 64:
                            type_string = "系统";
                            break;
                     case 1024:
                            // This is the last case, so falling out of the switch without a break
                            // still reaches the return.
                            type_string = "系统";
              }
              return type_string;
       }
       /**
        * Despite its name, this returns the same label string as getType(int) for every input, not
        * a color value.
        */
       private String getTypeColor(int type)
       {
              String type_string = "";
              switch (type)
              {
                     case 1:
                            type_string = "附近";
                            break;
                     case 32:
                            type_string = "世界";
                            break;
                     case 4:
                            type_string = "队伍";
                            break;
                     case 8:
                            type_string = "公会";
                            break;
                     case 16:
                            type_string = "附近";
                            break;
                     case 2:
                            type_string = "密语";
                            break;
                     case 256:
                            type_string = "号角";
                            break;
                     case 128:
                            type_string = "附近";
                            break;
                     case 64:
                            type_string = "系统";
                            break;
                     case 1024:
                            type_string = "系统";
              }
              return type_string;
       }
}
