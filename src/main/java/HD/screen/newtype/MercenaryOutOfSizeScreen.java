/*
 * Shows the list of mercenaries when the roster is over its size limit, with buttons to give up or
 * to go to a shop to expand it. The constructor builds the Plate and the skill library first, then
 * Data parses the byte stream: a limit, a count, then that many mercenary records. At the end of
 * parsing, Data calls create, which fills the plate's centre list and its count footer. Each
 * frame, paint centres and draws the plate, then logic drops the later overlay once parsing has
 * finished. Touch input passes from the screen to the plate, then the centre panel, then the
 * scrolling list, and is ignored while later is set.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Job;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.figure.playerstatus.JobTitle;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.Bust;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/**
 * 雇佣兵已满选择界面
 */
public class MercenaryOutOfSizeScreen extends engineModule.Module {

  // 信件讯息
  private Later later;

  // 主板块
  private Plate plate;

  // 最新资料
  private Data data;

  // 技能库
  private SKILL skillLibrary;

  /**
   * 建构运作 雇佣兵已满选择介面
   * 
   * @param is
   */
  public MercenaryOutOfSizeScreen(ByteArrayInputStream is) {
    // 主板块
    plate = new Plate();
    // 技能库
    skillLibrary = new SKILL();
    // 建构资料
    data = new Data(is);
  }

  /**
   * 建立、载入 雇佣兵资料
   * 
   * @param data
   */
  private void create(Data data) {
    // This runs from Data.readData while the outer constructor is still running, so plate must
    // already exist. That is why the constructor assigns plate and skillLibrary before it builds
    // data.
    plate.init(data);
  }

  /** 绘制 */
  public void paint(Graphics g) {
    // The plate is re-centred on the canvas every frame, so it follows the current GameCanvas
    // size.
    plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
    plate.paint(g);
    if (later != null) {
      later.paint(g);
    }
    // logic runs after drawing, so an overlay still shows for the frame in which parsing is seen
    // as finished.
    logic();
  }

  /** 逻辑 */
  private void logic() {
    // finish turns true only after a parse with no exception, so after a failed parse a non-null
    // later is never cleared.
    if (later != null && data != null) {
      if (data.finish) {
        later = null;
      }
    }
  }

  /** 触控开始 */
  public void pointerPressed(int x, int y) {
    // While an overlay is present, every press, release and drag is swallowed here.
    if (later != null) {
      return;
    }

    // Only presses are hit-tested. Release and drag are always forwarded, so a gesture that starts
    // inside and leaves the plate still ends cleanly.
    if (plate.collideWish(x, y)) {
      plate.pointerPressed(x, y);
    }
  }

  /** 触控释放 */
  public void pointerReleased(int x, int y) {
    if (later != null) {
      return;
    }

    plate.pointerReleased(x, y);
  }

  /** 拖拉 */
  public void pointerDragged(int x, int y) {
    if (later != null) {
      return;
    }

    plate.pointerDragged(x, y);
  }

  /** 结束 */
  public void end() {
    // plate is set in the constructor, so this check only matters if end runs on a part-built
    // instance.
    if (plate != null) {
      plate.clear();
    }
  }

  /** 删除 */
  private void exit() {
    // This removes the module from GameManage. Both the give-up button and the shop callback leave
    // the screen through here.
    GameManage.remove(this);
  }

  /**
   * 雇佣兵 资料壳
   */
  private class MercenaryShell {

    // 雇佣兵资料
    private Mercenary m;

    // 是否为新的雇佣兵
    private boolean isNew;

    /**
     * 建构 雇佣兵 资料壳
     * 
     * @param m 雇佣兵资料
     * @param isNew 是否为新的雇佣兵
     */
    public MercenaryShell(Mercenary m, boolean isNew) {
      // Shells built by Data.readData always get isNew false.
      this.m = m;
      this.isNew = isNew;
    }

    /**
     * 判断是否为新的雇佣兵
     * 
     * @return true 是，反之则否
     */
    public boolean isNew() {
      return isNew;
    }

    /**
     * 取得雇佣兵资料
     * 
     * @return Mercenary
     */
    public Mercenary getData() {
      return m;
    }
  }

  /**
   * 雇佣兵资料
   */
  private class Data {
    // 雇佣兵资料壳列表
    public Vector mVector;

    // 雇佣兵最大数量
    public int limit;

    // 数量
    public int amount;

    // 完成
    public boolean finish;

    /**
     * 建构 雇佣兵 资料
     * 
     * @param bais buffer
     */
    public Data(ByteArrayInputStream bais) {
      // 初始化
      mVector = new Vector();
      // 读取资料
      readData(bais);
    }

    /**
     * 读取资料
     * 
     * @param bais buffer
     */
    public void readData(ByteArrayInputStream bais) {
      // Wire order: a byte for the limit, a byte for the count, then count records. An amount of
      // zero skips the loop and gives an empty list with a "0/limit" footer.
      try {

        // 封包解析
        GameDataInputStream gdis = new GameDataInputStream(bais);
        // 空间大小
        limit = gdis.readByte();
        // 取得数量
        amount = gdis.readByte();
        // 解析雇佣兵资料
        for (int i = 0; i < amount; i++) {
          // 建立雇佣兵资料
          mVector.addElement(new MercenaryShell(createMercenary(gdis), false));
        }
        // 关闭缓存
        gdis.close();
        // 建立
        create(this);
        // 完成
        finish = true;
      } catch (Exception e) {
        // On any failure the trace is printed, finish stays false and create is skipped if the
        // error came first. mVector may then hold only the records read before the error.
        e.printStackTrace();
      }
    }

    /**
     * 建立雇佣兵资料
     * 
     * @param gdis 缓冲器
     * @return Mercenary
     * @throws IOException
     */
    private Mercenary createMercenary(GameDataInputStream gdis) throws IOException {
      // 建立雇佣兵资料
      Mercenary m = new Mercenary();
      // 是否为首领
      m.boss(gdis.readByte() == 1);
      // 雇佣兵代号
      m.setCode(gdis.readInt());
      // 雇佣兵名称
      m.setName(gdis.readUTF());
      // 雇佣兵等级
      m.setLevel(gdis.readByte());
      // 雇佣兵类型
      m.setType(gdis.readByte());
      // 雇佣兵星座
      m.setConstellation(gdis.readUTF());
      // 职业类型
      m.setJob(JobData.getJobType(gdis.readUTF()));
      // 雇佣兵经验值
      m.setExp(gdis.readInt());
      // 升级所需经验值
      m.setNextexp(gdis.readInt());
      // 行动资料
      int[] actionData = new int[gdis.readByte()];
      // The action data is a byte count followed by that many ints. For example, a count of 3
      // consumes 12 more bytes.
      for (int i = 0; i < actionData.length; i++) {
        actionData[i] = gdis.readInt();
      }
      m.setActionData(actionData);
      // 血
      m.setHp(gdis.readShort());
      // 血－最大
      m.setMaxhp(gdis.readShort());
      // 魔
      m.setMp(gdis.readShort());
      // 魔－最大
      m.setMaxmp(gdis.readShort());
      // 力量
      m.setStr(gdis.readShort());
      // 体力
      m.setCon(gdis.readShort());
      // 精力
      m.setSpi(gdis.readShort());
      // 灵巧
      m.setWis(gdis.readShort());
      // 行动力
      m.setAgi(gdis.readShort());
      // 幸运
      m.setLuk(gdis.readShort());
      // 物理攻击
      m.setAtk(gdis.readShort());
      // 物理防御
      m.setDef(gdis.readShort());
      // 魔法攻击
      m.setMag(gdis.readShort());
      // 魔法防御
      m.setInv(gdis.readShort());
      // 命中率
      m.setHit(gdis.readShort());
      // 回避率
      m.setAvo(gdis.readShort());

      // 规划技能
      Skill skill;
      // Each planned-skill entry is a short id, a UTF name and a byte level. Every entry must be
      // read in full so the growth shorts that follow stay aligned. The name and level are written
      // into the object that skillLibrary returns, not into m.
      byte planCount = gdis.readByte();
      for (int j = 0; j < planCount; j++) {
        skill = skillLibrary.getSkill(gdis.readShort());
        // 名称
        skill.setName(gdis.readUTF());
        // 等级
        skill.setLevel(gdis.readByte());
      }

      // 成长力
      m.setGrowthStr(gdis.readShort());
      // 成长体
      m.setGrowthCon(gdis.readShort());
      // 成长精神
      m.setGrowthSpi(gdis.readShort());
      // 成长壮志
      m.setGrowthWis(gdis.readShort());
      // 成长敏捷
      m.setGrowthAgi(gdis.readShort());
      // 成长幸运
      m.setGrowthLuk(gdis.readShort());

      // 传回雇佣兵资料
      return m;
    }
  }

  /**
   * 主板块
   */
  private class Plate extends InfoPlate {

    /**
     * 建构 主版块
     */
    public Plate() {
      // 设定宽度
      super(480);
      // 设定标题
      setTitle(new ImageObject(getImage("title_fullmercenary.png", ImageReader.WORD)));
      // 新增功能钮－放弃
      addFunctionBtn(new GiveupBtn());
      // 新增功能钮－扩充
      addFunctionBtn(new ExpandBtn());
    }

    /**
     * 初始化
     * 
     * @param data 资料架构
     */
    public void init(Data data) {
      // 设定中央板块
      setContext(new Center(data, getWidth() - 48, 344));
      // 雇佣兵数量
      StringBuffer sb = new StringBuffer();
      // The footer reads as the label followed by amount/limit.
      sb.append("佣兵数量：");
      // Only when the count is strictly over the limit is the number coloured. It is wrapped in ¤
      // plus six-hex-digit sequences, red before and white after. For example, amount 12 and limit
      // 10 give the label, ¤ff0000, 12, ¤ffffff, /10.
      if (data.amount > data.limit) {
        // 设定颜色
        sb.append('¤');
        sb.append("ff0000");
        // 数量
        sb.append(data.amount);
        // 设定颜色
        sb.append('¤');
        sb.append("ffffff");
        sb.append("/");
        sb.append(data.limit);
      } else {
        // This covers amount equal to or under the limit, such as 10/10 or 8/10, with no colour
        // markers.
        sb.append(data.amount + "/" + data.limit);
      }
      // The footer is set again on each init call, replacing any earlier one.
      CString cs = new CString(Config.FONT_20, sb.toString());
      cs.setInsideColor(0xffffff);
      setBottomContext(cs);
    }

    /**
     * 功能钮
     */
    private class GiveupBtn extends GlassButton {

      /** 文字图 */
      @Override
      public Image getWordImage() {
        return getImage("word_giveup.png", ImageReader.WORD);
      }

      /** 执行 */
      @Override
      public void action() {
        // The back sound plays before the module is removed. Any exception from either step is
        // only printed.
        try {
          // 播放音效
          OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
          // 关闭视窗
          MercenaryOutOfSizeScreen.this.exit();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    /**
     * 功能钮
     */
    private class ExpandBtn extends GlassButton {

      /** 文字图 */
      @Override
      public Image getWordImage() {
        return getImage("word_expand.png", ImageReader.WORD);
      }

      /** 执行 */
      @Override
      public void action() {
        // 播放音效
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        // 前往特殊商店
        SpecialShopScreen mss = new SpecialShopScreen(3);
        // The shop is opened with argument 3 and a callback. This screen stays loaded underneath
        // until the callback fires and removes it.
        mss.setEvent(new Event());
        GameManage.loadModule(mss);
      }

      /**
       * 事件
       */
      private class Event implements EventConnect {
        @Override
        public void action() {
          // Called by the shop screen through EventConnect, and the only route from the expand
          // button back to exit.
          MercenaryOutOfSizeScreen.this.exit();
        }
      }
    }

    /**
     * 中央板块
     */
    private class Center extends JObject {

      // 雇佣兵列表
      private TemporaryList list;

      /**
       * 建构 中央板块
       * 
       * @param data 资料架构
       * @param w 板块宽度
       * @param h 板块高度
       */
      public Center(Data data, int w, int h) {
        // 建立列表
        list = new TemporaryList(w, h);
        // 增加雇佣兵资料
        for (int i = 0; i < data.mVector.size(); i++) {
          // Shells are added in stream order, so list rows keep the server's order. Each row
          // shares the list's single background image.
          list.add((MercenaryShell) data.mVector.elementAt(i));
        }
        // 初始化
        initialization(x, y, w, h, anchor);
      }

      /** 绘制 */
      @Override
      public void paint(Graphics g) {
        // 列表
        list.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
        // The list is anchored to the bottom centre of the panel on every paint.
        list.paint(g);
      }

      /** 触控开始 */
      @Override
      public void pointerPressed(int x, int y) {
        // 触控开始
        if (list.collideWish(x, y)) {
          // Presses outside the list are ignored, but release and drag below are always passed on.
          list.pointerPressed(x, y);
        }
      }

      /** 触控释放 */
      @Override
      public void pointerReleased(int x, int y) {
        // 触控释放
        list.pointerReleased(x, y);
      }

      /** 拖拉 */
      @Override
      public void pointerDragged(int x, int y) {
        // 拖拉
        list.pointerDragged(x, y);
      }

      /**
       * 列表
       */
      private class TemporaryList extends PreciseList {

        // 图档 - 背景
        private Image bg;

        // 控制条
        private JSlipC slip;

        // 选择中的雇佣兵
        private MercenaryComponent selected;

        /**
         * 建构 列表
         * 
         * @param w 宽度
         * @param h 高度
         */
        public TemporaryList(int w, int h) {
          // The row background is built once at list width and shared by every row. The scroll bar
          // is 24 pixels shorter than the list.
          super(w, h);
          // 图档
          bg = new LinearFrame(getImage("rect5.png", ImageReader.UI), getWidth()).getImage();
          // 控制条
          slip = new JSlipC(getHeight() - 24);
        }

        /**
         * 新增雇佣兵资料
         * 
         * @param ms MercenaryShell
         */
        public void add(MercenaryShell ms) {
          // 增加选项
          super.addOption(new MercenaryComponent(bg, ms));
        }

        /** 绘制 */
        @Override
        public void paint(Graphics g) {
          // 列表
          super.paint(g);
          // The scroll bar is drawn only when there is at least one row, because firstElement is
          // called inside.
          if (!isEmpty()) {
            // 控制条
            slip.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
            // The bar's ratio comes from the list top, the first row's top, total content height,
            // visible height and move height.
            slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
            slip.paint(g);
          }
          // 测试
          g.setColor(0xff0000);
          // A red outline of the list bounds is drawn every frame, on top of the rows.
          g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
        }

        /** 触控开始 */
        @Override
        public void pointerPressed(int x, int y) {
          // 触控开始
          super.pointerPressed(x, y);
          // A row is picked only when the base list reports isDragged after handling the press.
          if (isDragged()) {
            // 取得选择物件
            selected = (MercenaryComponent) getObject(x, y);
            // getObject can return null when the press lands between or outside rows. The push
            // state is set only on a real row.
            if (selected != null) {
              // 设定激活
              selected.push(true);
            }
          }
        }

        /** 触控释放 */
        @Override
        public void pointerReleased(int x, int y) {
          // 触控释放
          super.pointerReleased(x, y);
          // A row fires only if it is still pushed and the release lands inside that same row. A
          // drag past the threshold has already cleared selected.
          if (selected != null) {
            // On success the sound plays, the push is undone, action runs with that row's
            // mercenary, and the selection is cleared.
            if (selected.ispush() && selected.collideWish(x, y)) {
              // 播放音效
              OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
              // 设定解除
              selected.push(false);
              // 执行动作
              action(selected.getData());
              // 清除选择
              selected = null;
            }
          }
        }

        /**
         * 执行动作
         * 
         * @param m Mercenary
         */
        private void action(Mercenary m) {

        }

        /** 拖拉 */
        @Override
        public void pointerDragged(int x, int y) {
          // 拖拉
          super.pointerDragged(x, y);
          // Once the drag passes the base list's height threshold, the pending selection is
          // cancelled, so scrolling never triggers a row.
          if (overDraggedHeight(y)) {
            // 取消选择物件
            if (selected != null) {
              // 设定解除
              selected.push(false);
              // 清除
              selected = null;
            }
          }
          // While dragging, the scroll bar's timer is restarted.
          if (isDragged()) {
            // 控制条
            slip.startTime();
          }
        }
      }

      /**
       * 雇佣兵组件
       */
      private class MercenaryComponent extends Component {

        // 雇佣兵资料
        private Mercenary m;

        // 图档
        private ImageObject bg;

        // 罩头
        private Bust bust;

        // 名字
        private CString name;

        // 职业
        private CString job;

        // 职业等级
        private JobTitle lv;

        /**
         * 建构 雇佣兵列表组件
         * 
         * @param bg 图档
         * @param ms MercenaryShell
         */
        public MercenaryComponent(Image bg, MercenaryShell ms) {
          // 雇佣兵数据
          m = ms.getData();
          // 背景
          this.bg = new ImageObject(bg);
          // 罩头
          bust = new Bust(m.getHair());
          // 名字
          name = new CString(Config.FONT_20, m.getName());
          // Name and job labels are both white FONT_20 text.
          name.setInsideColor(0xffffff);
          // 职业
          job = new CString(Config.FONT_20, JobData.getName(m.getJob()));
          job.setInsideColor(0xffffff);
          // 职业等级
          lv = new JobTitle(288, 56);
          // From here on, job in this constructor means this local Job, which hides the CString
          // field of the same name. The field was already assigned above.
          Job job = new Job();
          // The title is built from the mercenary's job id, job level, exp and nextexp. ms.m is
          // the same object as m.
          job.setId(ms.m.getJob());
          job.setLevel(ms.m.getJoblevel());
          job.setExp(ms.m.getExp());
          job.setNextexp(ms.m.getNextexp());
          // JobTitle draws from this Job, in a 288 by 56 area.
          lv.create(job);
          // 初始化
          initialization(x, y, bg.getWidth(), bg.getHeight() + 8, anchor);
        }

        /**
         * 取得雇佣兵资料
         * 
         * @return Mercenary
         */
        public Mercenary getData() {
          return m;
        }

        /** 绘制 */
        @Override
        public void paint(Graphics g) {
          // 背景
          if (ispush()) {
            // A pressed row shifts its background by 1 pixel right and down. The bust and text
            // follow because they are placed relative to bg.
            bg.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
          } else {
            // An unpressed row is centred in its component, whose height has 8 pixels of padding
            // beyond the image.
            bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
          }
          bg.paint(g);
          // 罩头
          bust.position(bg.getLeft() + 46 + 2, bg.getMiddleY() + 2, Graphics.HCENTER | Graphics.VCENTER);
          // The bust centre sits 48 pixels in from the background's left edge and 2 pixels below
          // its middle.
          bust.paint(g);
          // 名字
          name.position(bust.getRight() + 16, bust.getMiddleY() - 4, Graphics.BOTTOM | Graphics.LEFT);
          // The name sits on a baseline 4 pixels above the bust middle, and the job text hangs 4
          // pixels below it.
          name.paint(g);
          // 职业
          job.position(bust.getRight() + 16, bust.getMiddleY() + 4, Graphics.TOP | Graphics.LEFT);
          job.paint(g);
          // 职业等级
          lv.position(bg.getRight() - 16, bg.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
          // The job title is right-aligned 16 pixels inside the background and vertically centred
          // on it.
          lv.paint(g);
        }
      }
    }
  }
}
