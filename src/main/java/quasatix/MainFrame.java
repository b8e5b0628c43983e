/*
 * Builds the application's main window and the lookups its other screens use. The constructor
 * loads the bundled default.sets, map.sets and a UTF-16 language file, lets an optional
 * customize.sets override the settings, fills the static colour fields, collects extension names
 * from the working directory, builds the menus, and then loads the known agents and runs a
 * refresh. A refresh disables the agent menu items, wakes GetRootAgentThread to cycle the progress
 * bar, swaps in a new AgentListPanel, and then stops the bar. Text lookups fall back from lang to
 * langDef to "no-defined". Any change to the agent list is written to proxy.txt before the list is
 * refreshed.
 */
package quasatix;

import autoraidclass.IPEntry;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import tool.SwingWorker;
import tool.UnicodeProperties;


/**
	ＲＡＩＤ管理ツールのメイン画面です。<br>
*/
public class MainFrame extends JFrame implements SetTextCall{

  /** プロパティファイルを読み出すクラス。 */
  public UnicodeProperties lang = new UnicodeProperties();

  /** プロパティファイルを読み出すクラス。 */
  public UnicodeProperties langDef = new UnicodeProperties();


  /**
   * アプリケーションの設定。柔軟にカスタマイズするためのファイル customize.sets から情報を読み出します。<br>
   * このファイルがない場合にはデフォルト値を使います。
	 */
	public Properties sets = new Properties();

  /**
   * ファームウェアのマッピングテーブル。map.sets から情報を読み出します。
   */
	public Properties map = new Properties();

  /**
   * デフォルトのアプリケーション設定。default.sets から情報を読み出します。
   */
  public Properties setsDef = new Properties();

  /**
   * デフォルトのファームウェアのマッピングテーブル。map.sets から情報を読み出します。
   */
  public Properties mapDef = new Properties();

  /**
   * 選択可能なファームウェアリスト。
   * ファイル newRAIDMgr.????.jar が存在する場合には ???? をリストに入れます。
   */
  public Object allVerList[] = null;

  /**
   * Reads proxy.txt in the constructor and supplies the initial agent set.
   */
  GetPrimaryAgentList agentList = null;
  /**
   * The one progress-bar runnable; the constructor starts it once, and every refresh toggles it
   * through setStart and setStop.
   */
  GetRootAgentThread threadGetAgent = new GetRootAgentThread();

  /**
   * Agent set shared by add-agent, saveAgentList and every refresh; the set is held by reference,
   * so adding to it changes what agentList returned, and setAgents replaces it.
   */
  Set agents = null;

  /** 
   * ルートエージェント一覧を表示する部品。<br>
   * ルートエージェントポップアップに使用します。
   */
	AgentListPanel panAgent = null;


	//表示言語を記録するワーク
	int langType = ENGLISH_LANG;
	/** 日本語 */
	static final int JAPAN_LANG = 1;
	/** 英語 */
	static final int ENGLISH_LANG = 0;
	/** 言語毎のプロパティファイル拡張記号 */
	String[] language = {"en", "jp"};

  /** 既定の色です。 */
  static private Color defaultColor = Color.white;

  /** アプリケーションの背景色です。 */
  public static Color mainBackground = defaultColor;

  /** 背景色２です。 */
  public static Color secondBackground = defaultColor;

  /** コントロールの表示色です。 */
  public static Color mainForeground = defaultColor;

  /** ボタンの表示背景色です。 */
  public static Color buttonColor = defaultColor;

  /** テーブルヘッダーの背景色です。 */
  public static Color tableHeaderBackground = defaultColor;

  /** テーブルヘッダーの文字色です。 */
  public static Color tableHeaderForeground = defaultColor;

  /** テーブルの行色です。 */
  public static Color tableRowBackground = defaultColor;

  /** テーブルの行の文字色です。 */
  public static Color tableRowForeground = defaultColor;

  /** リストボックスの文字色です。 */
  public static Color listSelectedForeground = defaultColor;

  /** 選択時の背景色です。 */
  public static Color selectedBackground = defaultColor;

  /** 選択時の文字色です。 */
  public static Color selectedForeground = defaultColor;

  /** タイトル背景色です。 */
  public static Color titleBackground = defaultColor;

  /** タイトル文字色です。 */
  public static Color titleForeground = defaultColor;

  /** ビュー選択部分の背景色です。 */
  public static Color frontViewBackground = defaultColor;



	/** 
	 * メインフレームコンストラクタです。アプリケーション共通のプロパティプロファイルを読み込みます。
	 * 
	 */
  public MainFrame() {
		// Enabling window events makes processWindowEvent run even though no WindowListener is
		// registered, so closing the window always reaches mitmExit_actionPerformed.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    try  {
      try {
        // Must run before jbInit, because setText reads getSets and getProperty, and the colours
        // must be set before any panel reads them.
        initProperty();
      } catch (NumberFormatException ex) {
        // A bad colour value leaves the later colours white; the frame is still built.
        ex.printStackTrace();
      }

      //ツールの拡張位置にあるJARファイルを探します。
      File workDir = new File(".");
      //作業ディレクトリにあるファイルをすべて処理します。
      Vector lists = new Vector();
      String files[] = workDir.list();
      for (int i=0; i<files.length; i++) {
        //拡張ファイルが存在する場合にはリストに拡張記号を入れます。
        //ファイル名の命名規約は newRAIDMgr.usver.jar になります。
        if (files[i].startsWith("newRAIDMgr")) {
          // Both patterns are regular expressions, so each "." matches any character;
          // "newRAIDMgr.usver.jar" becomes "newRAIDMgr.usver" and then "usver". Every name
          // starting with newRAIDMgr is listed, whatever its extension.
          lists.add(files[i].replaceAll(".jar", "").replaceAll("newRAIDMgr.", ""));
        }
      }
      // Fixed for the life of the frame; getMap offers only versions that appear here.
      allVerList = lists.toArray();

			// Builds the menus and layout, then calls setText, which packs the frame.
			jbInit();

      //既知の管理エージェントを登録します。
      agentList = new GetPrimaryAgentList(this);
      // The proxy file has to be read before getProxys returns anything useful.
      agentList.readProxyFile();
      agents = agentList.getProxys();
      //プログレスバーを動かすワークスレッドを起動します。
     new Thread(threadGetAgent).start();

      //最新の既知情報を反映します。
      mitmRefresh_actionPerformed(null);

		} catch(Exception e) {
			// Any other failure is only printed and ends construction here.
			e.printStackTrace();
		}
	}


  //##実行時リソースを扱うアクセサクラス群
//############################################################

  /**
   * リソースからイメージを取得します。エラー発生時には標準を読み出します。
   * 
   * @param name 対象名です。
   * @param defName デフォルト指定です。
   * @return 取得されたイメージアイコンです。
   */
  public ImageIcon getImageIcon(String name, String defName) {
    // Tries the configured or given path first, from disk or from the gif/ resources, and falls
    // back to the default setting only if that image fails to load.
    ImageIcon icon = null;
    String path = null;
    // A non-null defName replaces the settings lookup, and name is then used only for messages and
    // the default lookup; with defName null, getSets never returns null, so a missing key is tried
    // as the path "no-defined".
    if (defName == null) {
      path = getSets(name);
    } else {
      path = defName;
    }
    if (path != null) {
      try {
        // A path naming an existing file loads from disk; anything else is looked up as a class
        // resource under gif/, where a missing resource gives a null URL whose exception is caught
        // below.
        if ((new File(path)).isFile()) {
          icon = new ImageIcon(path);
        } else {
          icon = new ImageIcon(MainFrame.class.getResource("gif/" + path));
        }
      } catch (Exception ex) {
        ex.printStackTrace();
        if (name != null) {
          System.err.println("icon (" + name + ") not found: " + path);
        } else {
          System.err.println("icon not found: " + path);
        }
      }
      // A width of zero or less means the image did not load; with a name, the fallback ignores
      // customize.sets and uses the default.sets value, otherwise it retries the same path under
      // gif/.
      if ((icon == null) || (icon.getIconWidth() <= 0)) {
        if (name != null) {
          path = "gif/" + setsDef.getProperty(name);
        } else {
          path = "gif/" + path;
        }
        try {
          icon = new ImageIcon(MainFrame.class.getResource(path));
        } catch (Exception ex) {
          if (name != null) {
            System.err.println("icon (" + name
                               + ") not found in default sets: " + path);
          } else {
            System.err.println("icon not found in default sets: " + path);
          }
        }
      }
    }
	  // Can be null when every attempt throws, or an icon that failed to load when only the
	  // fallback failed.
	  return icon;
	}

	//リソースを取得します。
  /**
   * リソースからイメージを取得します。エラー発生時には標準を読み出します。
   * 
   * @param name 対象名です。
   * @return 取得されたイメージアイコンです。
   */
  public ImageIcon getImageIcon(String name) {
	  return getImageIcon(name, null);
  }

  /**
   * モデル名とファームウェアバージョンから、選択可能なファームウェア一覧を取得します。
   * 
   * @param modelName モデル名です。
   * @param fwVer ファームウェアバージョンです。
   * @return 拡張ファイルが存在するファームウェアの一覧です。
   */
  public Object[] getMap(String modelName, String fwVer) {
    // Spaces become underscores to form the key; for example, model "Model X" with fwVer "1.0"
    // gives the key "Model_X_1.0".
    modelName = modelName.replaceAll(" ", "_");
    String propName = modelName + "_" + fwVer;
    String[] list = null;
    if (modelName != null && fwVer != null) {
      // A key in sets (default.sets plus customize.sets) wins over map.sets; the value is a
      // comma-separated version list.
      String lists = sets.getProperty(propName, map.getProperty(propName, null));
      if (lists != null) {
        list = lists.split(",");
      }
    }
    Vector ret = new Vector();
    // Keeps only listed versions that have a matching extension name, in list order; for example,
    // list "a,b" with allVerList {"b"} gives {"b"}, and a missing key gives an empty array.
    for (int i = 0; list != null && i < list.length; i++) {
      for (int j = 0; j < allVerList.length; j++) {
        if (list[i].equals(allVerList[j])) {
          ret.add(list[i]);
        }
      }
    }
    return ret.toArray();
  }

  /**
   * 言語毎の表示文字列を取得します。未定義の場合は "no-defined" を戻します。
   * 
   * @param propName キー名です。
   * @return 表示文字列です。
   */
  public String getProperty(String propName) {
    // Until setLanguage runs, lang and langDef are the same object, so the second lookup only
    // matters after a language change.
    return lang.getProperty(propName, langDef.getProperty(propName, "no-defined"));
  }

  /**
   * 設定値を取得します。#P# と #BR# は改行に置き換えます。
   * 
   * @param propName キー名です。
   * @return 設定値です。
   */
  public String getSets(String propName) {
    // For example, "a#P#b#BR#c" becomes "a", a blank line, "b", a newline, "c". A missing key
    // yields "no-defined", which the colour parsing below rejects with NumberFormatException.
    return sets.getProperty(propName, setsDef.getProperty(propName, "no-defined"))
        .replaceAll("#P#", "\n\n").replaceAll("#BR#", "\n");
  }

//############################################################


  /** 設定ファイルと言語ファイルを読み込み、表示色を設定します。 */
  private void initProperty() {
    // setsDef must load first: sets is cloned from it, and getSets("LangFile") needs it; at
    // construction langType is ENGLISH_LANG, so "#LANG#" becomes "en".
    try {
      setsDef.load(MainFrame.class.getResourceAsStream("default.sets"));
      // sets starts as a copy of setsDef, so loading customize.sets below leaves the defaults in
      // setsDef.
      sets = (Properties) setsDef.clone();
      mapDef.load(MainFrame.class.getResourceAsStream("map.sets"));
      // map and mapDef, and below lang and langDef, are the same objects until something reassigns
      // them.
      map = mapDef;
      langDef.load(MainFrame.class
                   .getResourceAsStream(getSets("LangFile").replaceAll("#LANG#", language[langType])), "UTF-16");
      lang = langDef;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    //カスタマイズファイルがあれば読み込みます。
    try (FileInputStream in = new FileInputStream(new File("customize.sets"))) {
      sets.load(in);
      System.out.println("customized-set file found.");
    } catch (Exception ex) {
      // On any failure, sets becomes setsDef itself, dropping entries from a partly read file.
      sets = setsDef;
    }
    // Each channel goes straight into Color; a non-numeric value stops the remaining assignments,
    // and a value outside 0–255 throws IllegalArgumentException, which the constructor's
    // NumberFormatException catch does not handle.
    mainBackground = new Color(Integer.parseInt(getSets("mainBackgroundColor_R")),
        Integer.parseInt(getSets("mainBackgroundColor_G")),
        Integer.parseInt(getSets("mainBackgroundColor_B")));
    secondBackground = new Color(Integer.parseInt(getSets("secondBackgroundColor_R")),
        Integer.parseInt(getSets("secondBackgroundColor_G")),
        Integer.parseInt(getSets("secondBackgroundColor_B")));
    mainForeground = new Color(Integer.parseInt(getSets("mainForegroundColor_R")),
        Integer.parseInt(getSets("mainForegroundColor_G")),
        Integer.parseInt(getSets("mainForegroundColor_B")));
    buttonColor = new Color(Integer.parseInt(getSets("buttonColor_R")),
        Integer.parseInt(getSets("buttonColor_G")),
        Integer.parseInt(getSets("buttonColor_B")));
    selectedBackground = new Color(Integer.parseInt(getSets("SelectedBackgroundColor_R")),
        Integer.parseInt(getSets("SelectedBackgroundColor_G")),
        Integer.parseInt(getSets("SelectedBackgroundColor_B")));
    selectedForeground = new Color(Integer.parseInt(getSets("SelectedForegroundColor_R")),
        Integer.parseInt(getSets("SelectedForegroundColor_G")),
        Integer.parseInt(getSets("SelectedForegroundColor_B")));
    listSelectedForeground = new Color(Integer.parseInt(getSets("listSelectedForegroundColor_R")),
        Integer.parseInt(getSets("listSelectedForegroundColor_G")),
        Integer.parseInt(getSets("listSelectedForegroundColor_B")));
    tableHeaderBackground = new Color(Integer.parseInt(getSets("tableHeaderBackgroundColor_R")),
        Integer.parseInt(getSets("tableHeaderBackgroundColor_G")),
        Integer.parseInt(getSets("tableHeaderBackgroundColor_B")));
    tableHeaderForeground = new Color(Integer.parseInt(getSets("tableHeaderForegroundColor_R")),
        Integer.parseInt(getSets("tableHeaderForegroundColor_G")),
        Integer.parseInt(getSets("tableHeaderForegroundColor_B")));
    tableRowBackground = new Color(Integer.parseInt(getSets("tableRowBackgroundColor_R")),
        Integer.parseInt(getSets("tableRowBackgroundColor_G")),
        Integer.parseInt(getSets("tableRowBackgroundColor_B")));
    tableRowForeground = new Color(Integer.parseInt(getSets("tableRowForegroundColor_R")),
        Integer.parseInt(getSets("tableRowForegroundColor_G")),
        Integer.parseInt(getSets("tableRowForegroundColor_B")));
    titleBackground = new Color(Integer.parseInt(getSets("titleBackgroundColor_R")),
        Integer.parseInt(getSets("titleBackgroundColor_G")),
        Integer.parseInt(getSets("titleBackgroundColor_B")));
    titleForeground = new Color(Integer.parseInt(getSets("titleForegroundColor_R")),
        Integer.parseInt(getSets("titleForegroundColor_G")),
        Integer.parseInt(getSets("titleForegroundColor_B")));
    frontViewBackground = new Color(Integer.parseInt(getSets("frontViewBackgroundColor_R")),
        Integer.parseInt(getSets("frontViewBackgroundColor_G")),
        Integer.parseInt(getSets("frontViewBackgroundColor_B")));
  }



  /**
   * エージェント処理中のワークスレッドです。<br>
   * 処理中にはプログレスバーを動かして処理中を表示します。<br>
	 */
  class GetRootAgentThread implements Runnable{

		/**
		 * エージェント処理中のワークスレッドです。<br>
		 * 処理中にはプログレスバーを動かして処理中を表示します。<br>
		 * 中断しない限り連続処理します。
		 */
		public synchronized void run(){
			// run holds the monitor except inside wait(), so the synchronized setStart only gets
			// in while the loop is paused; setStop is unsynchronized and can change the flag
			// during a sleep.
			try{
				// The bar advances one step every 500 ms through 0–99, so a full sweep takes 50
				// seconds. An interrupt during sleep is ignored, and only an interrupt during
				// wait() ends the thread.
				while(true){
					//停止中は再開されるまで待機します。
					if (stop) wait();

					//処理中はスレッドを動かします。十分な待ち時間をおきます。
					try {
            //プロセスの位置を動かします。
						prgbar.setValue( (prgbar.getValue() + 1) % 100);

            //スレッドを一時的に休止します。
						Thread.sleep(500);
					}catch( InterruptedException ex ){
					}

				}
			}catch(InterruptedException ex){
			}
		}

		/**
		 * Starts true so the loop waits at once until the first setStart; volatile so the
		 * unsynchronized setStop write is seen by the loop.
		 */
		volatile boolean stop = true;

    /** スレッドを開始します。 */
    public synchronized void setStart(){
			// Clearing the flag before notifyAll keeps the woken loop from waiting again.
			stop = false;
			prgbar.setValue(0);
			prgbar.setString("Getting Root-Agent Data...");
			notifyAll();
		}

    /** スレッドを終了します。 */
    public void setStop(){
			// No notify is needed: the loop sees the flag at its next check, at most one 500 ms
			// sleep later.
			stop = true;
			prgbar.setValue(0);
			prgbar.setString("");
		}
	}



	//Component initialization
	private void jbInit() throws Exception  {
    // Closing already exits here, and processWindowEvent also exits through
    // mitmExit_actionPerformed.
    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

    this.setJMenuBar(mnubar);
		getContentPane().setLayout(blayThis);
		// Each menu listener only forwards to its *_actionPerformed method.
		mitmExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mitmExit_actionPerformed(e);
			}
		});

		panStatus.setBorder(BorderFactory.createEtchedBorder());
		panStatus.setLayout(blayStatus);

    //アプリケーションスクロールバー
		spanCenter.getViewport().setBackground(Color.white);
		spanCenter.setForeground(Color.black);
		spanCenter.setBorder(BorderFactory.createLoweredBevelBorder());
		spanCenter.setPreferredSize(new Dimension(400, 300));

		mitmEng.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mitmEng_actionPerformed(e);
			}
		});
		mitmJapan.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mitmJapan_actionPerformed(e);
			}
		});
		mitmAddAgent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mitmAddAgent_actionPerformed(e);
			}
		});
		mitmRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mitmRefresh_actionPerformed(e);
			}
		});
		mitmAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mitmAbout_actionPerformed(e);
			}
		});

		prgbar.setPreferredSize(new Dimension(150,16));
    mnubar.add(menAgent);
    mnubar.add(mnuLanguage);
    mnubar.add(mnuHelp);
    menAgent.add(mitmAddAgent);
    menAgent.add(mitmRefresh);
    menAgent.addSeparator();
    menAgent.add(mitmExit);
    // The status panel holding the progress bar goes at the bottom, and the agent list scroll pane
    // fills the centre.
    getContentPane().add(panStatus,  BorderLayout.SOUTH);
    getContentPane().add(spanCenter, BorderLayout.CENTER);
    mnuLanguage.add(mitmEng);
    mnuLanguage.add(mitmJapan);
    mnuHelp.add(mitmAbout);
		panStatus.add(prgbar, BorderLayout.CENTER);

		// Must come last, because setText ends with pack and sizes the frame from the components
		// added above.
		setText();
	}


  //画面コントロールと配置位置の定義。
  BorderLayout blayThis = new BorderLayout();
  JPanel panStatus = new JPanel();
  BorderLayout blayStatus = new BorderLayout();


  /** アプリケーションの中央のスクロール領域です。 */
  final JScrollPane spanCenter = new JScrollPane();

  /** アプリケーションのメニュー <管理エージェント> があります。 */
  JMenu menAgent = new JMenu();

  /** アプリケーションの終了エントリです。 */
  JMenuItem mitmExit = new JMenuItem();

  /** Refreshボタンです。 */
  final JMenuItem mitmRefresh = new JMenuItem();

  /** エージェント追加ボタンです。 */
  JMenuItem mitmAddAgent = new JMenuItem();

  /** アプリケーションの言語設定のメニューです。 */
  JMenu mnuLanguage = new JMenu();

  /** 日本語設定です。 */
  JMenuItem mitmJapan = new JMenuItem();

  /** 英語設定です。 */
  JMenuItem mitmEng = new JMenuItem();

  /** ヘルプのメニューです。 */
  JMenu mnuHelp = new JMenu();

  /** バージョン情報のエントリです。 */
  JMenuItem mitmAbout = new JMenuItem();
  /**
   * Written by the worker and the progress thread, not only by menu code.
   */
  final JProgressBar prgbar = new JProgressBar();


  /** アプリケーションのメニューバーです。 */
  JMenuBar mnubar = new JMenuBar();

  /**
   * Java Swing のオーバーライドです。
   * @param e イベント
   */
  protected void processWindowEvent(WindowEvent e) {
    // The superclass runs first so normal close processing happens before the process exits.
    super.processWindowEvent(e);
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      mitmExit_actionPerformed(null);
    }
  }



	//表示文字の変更
	public void setLanguage(int kind){
		//別スレッドで処理します。
		new SwingWorker() {
			public Object construct() {
				// kind indexes language, so only ENGLISH_LANG (0, "en") and JAPAN_LANG (1, "jp")
				// are valid.
				langType = kind;
				try{
					//プロパティファイルを読みます。
					lang = new UnicodeProperties();
          // A new object replaces lang, so keys the new file lacks, or all keys if loading fails,
          // fall back to langDef.
          lang.load( MainFrame.class.getResourceAsStream(getSets("LangFile").replaceAll("#LANG#", language[langType])),
							"UTF-16");
					System.out.println("set to: " +
							getSets("LangFile").replaceAll("#LANG#", language[langType]));
					//言語変更したので、文字を書き換えます。
          setText();
				}catch(Exception ex){
					ex.printStackTrace();
				}

        // The menu bar is updated as well as the frame.
        SwingUtilities.updateComponentTreeUI(MainFrame.this);
        SwingUtilities.updateComponentTreeUI(mnubar);
        // The list is rebuilt only when one is already shown, so it picks up the new texts.
        if (panAgent != null) {
          mitmRefresh_actionPerformed(null);
        }
        return this;
			}
		}.start();
	}

	/** アプリケーション画面の文言を設定します。 */
	public void setText() {

    //アプリケーション名
		setTitle(getSets("productName"));

    //管理エージェント
		menAgent.setText(getProperty("AgentListFrame_Agent"));

    //終了
		mitmExit.setText(getProperty("menuSysExit"));

    //言語変更
		mnuLanguage.setText(getProperty("languageMenu"));

    //英語
		mitmEng.setText(getProperty("englishMenuItem"));

    //日本語
		mitmJapan.setText(getProperty("japanMenuItem"));

    //エージェントの追加
		mitmAddAgent.setText(getProperty("AgentListFrame_AddAgent"));

    //再表示
		mitmRefresh.setText(getProperty("menuRefresh"));

    //ヘルプ
		mnuHelp.setText(getProperty("menuHelp"));

    //バージョン情報
		mitmAbout.setText(getProperty("menuAbout"));

    // Texts change the preferred sizes, so the frame is packed again after each change.
    pack();
	}

	/** 言語が変更されたときの処理を記述します。 */
	void mitmEng_actionPerformed(ActionEvent e) {setLanguage(MainFrame.ENGLISH_LANG);}

	//言語が変更されたときの処理を記述します。
	void mitmJapan_actionPerformed(ActionEvent e) {setLanguage(MainFrame.JAPAN_LANG);}

	//Help | About action performed
	void mitmAbout_actionPerformed(ActionEvent e)  {
		new AboutFrame(this);
	}

	//Exit選択時処理
	void mitmExit_actionPerformed(ActionEvent e) {
		System.exit(0);
	}

	//Refresh選択時処理
	void mitmRefresh_actionPerformed(ActionEvent e) {
    //処理を開始します。
    SwingWorker worker = new SwingWorker() {
         public Object construct() {
          //処理実行時にはメニューは抑制します。
          mitmAddAgent.setEnabled(false);
          // Both items stay disabled until the new panel is in place, so a second refresh or add
          // cannot start meanwhile.
          mitmRefresh.setEnabled(false);
          // String painting is turned on so the text set by setStart is shown.
          prgbar.setStringPainted(true);

          //表示スレッドを始動します。
          threadGetAgent.setStart();

          //ルートエージェント一覧を削除します。
          if (panAgent != null) spanCenter.getViewport().remove(panAgent);
          // Repaints after removal so the old list disappears while the new one is built.
          repaint();

          //中央画面にルートエージェント一覧を表示します。
          //本処理は相当時間が必要です。
          panAgent = new AgentListPanel(MainFrame.this, agents);
          // Builds from the current agents reference, so additions and setAgents made before this
          // point appear.
          spanCenter.getViewport().add(panAgent);

          //終了処理します。
          //ワークスレッドを停止します。
          threadGetAgent.setStop();

          //メニューは利用可能です。
          mitmAddAgent.setEnabled(true);
          mitmRefresh.setEnabled(true);

          return this;
        }
    };
    worker.start();
  }

	//##ルートエージェントを追加します。
  /** ルートエージェントを追加します。 */
	void mitmAddAgent_actionPerformed(ActionEvent ae){
		//IPアドレスエントリダイアログを表示します。
    //正しい入力があるか中断されるまで繰り返します。

		//レコードを追加します。
    boolean succeed = false;
		// Keeps asking until an entry is saved or the dialog is cancelled.
		while (!succeed)  {
          String ip =
              JOptionPane.showInputDialog(null,
                                          getProperty(
                "AgentListFrame_inputAgentIp"),
                                          getProperty("MessageTitleQuestion"),
                JOptionPane.QUESTION_MESSAGE);
      // getByName also accepts host names; if resolving or saving throws, the error dialog shows
      // and the prompt repeats.
      try  {
        // null means the dialog was cancelled; an empty entry is treated the same way, and no
        // refresh is run.
        if ( (ip == null) || (ip.length() == 0)) {
					//入力を中断している場合にはここで終了します。
          return;
        }
        //アドレスとして解決できるか確認します。
        InetAddress.getByName(ip);

        agents.add(new IPEntry(ip));
        // The entry is already in agents when saving runs, so it stays there even if the save
        // throws.
        saveAgentList();
				
        succeed = true;
      } catch (java.lang.Exception ee) {
				//入力が不正であるので、このまま入力キャンセルにさせません。
				ee.printStackTrace();

        JOptionPane.showMessageDialog(this,
                                              getProperty(
                "AgentListFrame_errIp_1"),
                                              getProperty("MessageTitleError"),
                                              JOptionPane.ERROR_MESSAGE);
      }
    }
		//再表示
		mitmRefresh_actionPerformed(null);
  }


  /**
   * エージェントの一覧を proxy.txt に保存します。
   * IPアドレスのチェックが入りませんので注意。
   * 
   * @throws Exception 書き込みに失敗した場合
   */
 void saveAgentList()throws Exception {
		// A relative name, so the file is in the working directory that readProxyFile also uses.
		String proxyName = "proxy.txt";

		if(!(new File(proxyName)).exists()){
			try{
				(new File(proxyName)).createNewFile();
			}catch(IOException exIo){
				exIo.printStackTrace();
			}
		}
		// FileWriter replaces the whole file with one address per line, in the set's iteration
		// order.
		BufferedWriter out = new BufferedWriter(new FileWriter(proxyName));
		try {
			Iterator i = agents.iterator();
			while(i.hasNext()){
				IPEntry ipEntry = (IPEntry)i.next();
				out.write(ipEntry.ip + "\n");
			}
		} finally {
			out.close();
		}
	}

  /** エージェントのリスト設定します。 */
  public void setAgents(Set agents) {
    // Replaces the shared reference, and a save failure is only printed, so the refresh below
    // still shows the new set.
    this.agents = agents;
    try{
      saveAgentList();
    }catch(Exception ex){
      ex.printStackTrace();
    }
    mitmRefresh_actionPerformed(null);
  }

}
