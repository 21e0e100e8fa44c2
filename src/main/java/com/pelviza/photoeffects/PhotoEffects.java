/*
 * Runs a libGDX photo editor: the user picks a language, browses image files on external storage
 * or downloads one by URL, applies shader effects and frames to a size-capped copy of the picture,
 * and saves it or a screenshot as PNG. The status string picks the screen; InitScreen empties the
 * scene2d groups and refills them for it, and render draws the backgrounds, then, in the editor,
 * stage2 (the picture seen through a zoomable, pannable camera), then the controls. LoadImage,
 * MakeFrameMask and MakeFrameOrig put pixels on screen through AddCanvas, which appends a canvas
 * to the masImage history that Undo and Redo walk. An effect lives only as the shader on stage2's
 * batch until InitBuffer renders the canvas at CW×CH into pixmapFB for saving. The builders and
 * handlers read fonts, textures, sounds and strings that create prepares, so create must run
 * first.
 */
package com.pelviza.photoeffects;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.StreamUtils;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Acts as the application listener and also as both the raw input processor and the gesture
 * listener; create puts a GestureDetector wrapping this object ahead of this object in one
 * InputMultiplexer, so touches reach the gesture callbacks before touchDown, touchUp and
 * touchDragged pass them on to the controls stage.
 */
public class PhotoEffects implements ApplicationListener,InputProcessor, GestureDetector.GestureListener {
	BitmapFont font,fontSmall,fontTitle;
	Texture imgBGGame,imgBGMenu,imgBGOptions,imgBBG,imgBMenu,imgFrameArt,imgFrameTex,imgFrameMask,imgFrameOrig,imgMaskAngle1,imgMaskAngle2,imgMaskAngle3,imgMaskAngle4,imgPointer,imgSide,imgSplash,imgTitle,imgTools,imgPaint;
	Texture tex,texMask;
	SpriteBatch batch;
	BitmapFont.TextBounds bounds;
	Label.LabelStyle style;
	Stage stage,stage2,stageBG;
	Sound SoundChange,SoundDrop,SoundMenuEnter,SoundMenuSelect,SoundRemove,SoundSplash;
	FPSLogger fps = new FPSLogger();
	TextButton button;
	CheckBox cbEffect;
	Slider sliderZoom,sliderFrames,sliderEffect;
	Image img,imgCanvas,imgBG,imgPre,imgBGPre,btnSave,btnNew,btnMenu,btnPause,btnSound,btnMusic;
	Actor actor,actorPointer,actorPointer2,actBGStats;
	Table table;
	Skin skin;
	Group grp,grpBG,grpGame,grpCtrl,grpEffects,grpFrames,grpColor,grpSubColor,grpSlider,grpSplash;
	Vector2 pos = new Vector2(),pos2 = new Vector2();
	Vector3 vec = new Vector3();
	Pixmap pix,pixmap,pixmapTemp,pixmapOrg,pixmapColor,pixmapFB,pixmapNet;
	ShaderProgram shader;
	OrthographicCamera cam;
	Color col1,col2,col3,col4,col5,color;
	TextureRegion rect,rect2,rectPic;
	ScrollPane scroll;
	Label lbl,lblFPS,lblMes,lblNum,lblScore,lblTime;
	List list;
	FileHandle[] fa;
	FileHandle file,shaderVert,shaderFrag;
	FrameBuffer fb;
	GL20 gl;
	Input input;
	InputProcessor inputProc;
	Input.TextInputListener textListener;
	Integer[] items;
	Preferences prefs;
	ParticleEffect parEffect,parEffect2;
	ParticleEmitter parEmitter;
	/**
	 * obj holds each thumbnail record that GetFiles3 builds and that Slide and DrawScreenSelect
	 * move.
	 */
	GameObject obj,obj2,objTextScore,objParticle,objTile,objMove,objMenuItem;
	GameObject objMouse = new GameObject();

	float angle,angleDraw,frameBuffer,ratio,pointX,pointY,rotX,rotY,dist,distX,distY,radius;
	float amount,sliderStep,sliderMin,sliderMax,sliderPos,sliderAni,zoom;
	float red,green,blue,alpha,step,ss,xPos,yPos,xPos2,yPos2,mouseX,mouseY,mouseXWorldPhys,mouseYWorldPhys;
	float xStart,xEnd,yStart,yEnd,xPosSlide,yPosSlide,shiftX,shiftY,cellSize,dt,frame,frameMes,frameTime,yTouch;
	/**
	 * Degrees-to-radians factor (π/180); R2D is its inverse, which FindAngle uses to turn atan2
	 * radians into degrees.
	 */
	float D2R = 0.017453292f;
	float R2D = 57.29578F;
	/**
	 * Zoom that shows the whole picture; LoadImage sets it from the picture's size, and
	 * InitScreenGame starts from the previous value until LoadImage replaces it.
	 */
	float zoomOrg = 1.0f;
	/**
	 * sc scales the file list's ScrollPane and the folder buttons' font; ShowEffects declares its
	 * own local sc instead.
	 */
	float colLim = 0.3f, sc = 0.45f;

	int W,H,menuItems,space,buttonWidth,buttonHeight,levelSaved;
	int CX,CY,CW,CH,BLevelHeight,BLevelWidth,bGameW,bGameH,sizeSide,hPic,wPic,colPic,rowPic;
	int level,score,scoreHigh,scoreLevel,scoreLife,scorePerClick,scorePerItem,countFill,countMin,countSec,countHour,countTextResult,countGoals,countPower,countCell,countCells,countSlide,countPause,count;
	int num,rnd,id,idPre,idFrame,idShader,idColorSel,xp,yp,xpBall,ypBall,shiftTime,shift,xGun,xGunPre,cols,rows,moveDir,temp,tempMas,typeResult;
	int cell,cellBall,cellTop,cellBottom,cellLeft,cellRight,cellEnd,cellNear;
	int colEffect,rowEffect,wEffect,hEffect,numEffect,wColor,hColor,colColor,rowColor,numSubColor,numPaint,numPics,numCells,n,k,c,mode,undo,redo;
	int menuWidth,menuHeight,menuSpace,menuStartX,menuStartY,menuX,menuY,menuNum,menuNumPre;
	/**
	 * WC is the reference width for layout: create sets ss = W/WC and multiplies base sizes by it,
	 * so an 800-pixel-wide screen uses the base sizes unchanged.
	 */
	int WC = 800,HC = 480,WS = 640,HS = 480;
	int fw = 4,fh = 4,maxBonus = 4,colsLevels = 10,rowsLevels = 5;
	int sx=0,sy=0,bgNum = 1,shiftCount = 3,numlines = 0;
	int idBall = 0,idBallNext = 0,shapeType = 0,numColor = 8,idColor = 0,slide = 0;
	/**
	 * sizeFrameMin is the thinnest border, in percent of the picture's shorter side, that the
	 * slider offers for the Art and Texture frames; sizeLimit caps the longer side of a loaded
	 * picture in pixels.
	 */
	int sizeFrameMin=3,typeFrame=1,sizeLimit = 1280;
	int idCat = 1,idPic = 1,idPicShow = 1,idScan = 0;
	int[] mas,masLevel;
	float[][] masColor;
	/**
	 * A masFrames row holds a frame type's name, tile count, atlas columns and atlas rows; the
	 * masShader row layout is given where InitMasEffects fills it.
	 */
	String[][] masFrames,masShader;
	/**
	 * Folders, relative to external storage, that the five folder buttons rescan.
	 */
	String[] masScan;

	boolean DestroyFlag,ExitMap,RoadFlag,ani,buttonOver,down,draw,drawTest,found,isHooked,isMask,isRedo,isUndo,left,loading,mouseDown,move,net,paused,right,select;
	boolean setFrame,setShader,showEffects,showFrames,showResult,start,startNew,timerMes,touch,up;
	boolean android = true,doSleep = true,soundPlay = true,drawDebug = true,musicPlay = true,turn = true;

	String StringAuthor,StringCantDownload,StringClose,StringCredits,StringDownload,StringEnterName,StringEnterUrl,StringExit,StringFailedToLoad,StringFailedToSave,StringGivePermission,StringHelp,StringImageSaved,StringInfo,StringLevel,StringLevels,StringLives,StringMenu,StringNext,StringNoFiles,StringOptions,StringPermissionPath,StringPermissionPathEnd,StringPlay,StringPlayer,StringRemoveEffect,StringScore,StringScores,StringScreenSavedTo,StringSelect,StringTime;
	String GameTime,GameTimeSec,GameTimeMin,GameTimeHour;
	/**
	 * status names the current screen ("lang", "menu", "select", "info" or "game"); InitScreen,
	 * render and keyDown branch on it.
	 */
	String message,status,path,str,strEffect,strFile,strPath,strPic,strPicNoExt,strText,strUrl;
	String gameFolder = "photoeffects",playerName = "PLAYER1";
	String dirProg = "PhotoEffects/";
	String dirScreen = "PhotoEffects/Screenshots/";
	String dirCam = "DCIM/Camera/";
	String ext=".png";
	String Lang = "";

	/**
	 * Image files SearchDir found in the current folder; the browsers name their widgets by an
	 * entry's index here.
	 */
	Array<FileHandle> files = new Array<FileHandle>();
	Array<GameObject> masPic = new Array<GameObject>();
	/**
	 * Undo history of canvases, oldest first: AddCanvas appends, LoadImage starts it anew, and
	 * Undo and Redo count back from its end.
	 */
	Array<Image> masImage = new Array<Image>();
	Array<String> masHelp = new Array<String>();
	Array<String> masMenu = new Array<String>();
	Array<Vector2> masPos = new Array<Vector2>();

	/**
	 * Platform hook; only showAds is called on it, and only when android is true.
	 */
	private IActivityRequestHandler myRequestHandler;

	/**
	 * Logs the value under an empty tag; the three overloads differ only in how the value becomes
	 * text.
	 */
	public void log(int input){
		Gdx.app.log("", Integer.toString(input));
	}
	public void log(float input){
		Gdx.app.log("", Float.toString(input));
	}
	
	public void log(String input){
		Gdx.app.log("", input);
	}

	/**
	 * Keeps the platform handler, which menu clicks and ExitToMenu use to hide and show ads.
	 */
	public PhotoEffects(IActivityRequestHandler myRequestHandler2){
		myRequestHandler = myRequestHandler2;
	}
	
	public void create () {	
		// With a saved language the app opens on the menu; on first run there is none, so the
		// language screen comes first.
		prefs = Gdx.app.getPreferences(gameFolder);
		if(prefs.contains("lang")==true){
			Lang  = prefs.getString("lang");
			status = "menu";
		}else{
			status = "lang";
		}
			
		
		W = Gdx.graphics.getWidth();
		H = Gdx.graphics.getHeight();
		// Example: a 1280-pixel-wide screen gives ss = 1280/800 = 1.6, so the 80-unit game buttons
		// become 128 pixels.
		ss = (float)W/WC;

		bGameW = (int)(ss*80);
		bGameH = (int)(ss*80);

		BLevelWidth  = (int)(64*ss);
		BLevelHeight = (int)(64*ss); 
		buttonWidth  = (int)(256*ss);
		buttonHeight = (int)(64*ss);
		
		level = 1;
		cellSize = (int)(110*ss);
		// sx and sy centre an fw×fh grid of cells: at W = 800, H = 480 and ss = 1, cellSize is
		// 110, sx = (800 − 440)/2 = 180 and sy = 480 − (480 + 440)/2 = 20.
		sx = (int)((W-fw*cellSize)/2.0f);
		sy = (int)(H-(H+fh*cellSize)/2.0f);

		
		red = 0;
		green = 0;
		blue = 0;
		alpha = 1;
		space = (int)(8*ss);
		sizeSide = (int)(80*ss);
		wColor = (int)(48*ss);
		hColor = (int)(48*ss);

	    zoom = zoomOrg;
	    
	    // Absolute prefix of external storage; the messages put it before relative paths so the
	    // user sees the full location.
	    path = Gdx.files.getExternalStoragePath();    

		 // The gesture detector goes first, so pan, zoom and fling are seen before the raw
		 // handlers forward touches to stage; stage2 and stageBG get no input of their own.
		 InputMultiplexer multi = new InputMultiplexer();
	        GestureDetector gesture = new GestureDetector(this);
	        multi.addProcessor(gesture);
	        multi.addProcessor(this);

			input = Gdx.app.getInput();
			input.setInputProcessor(multi);
			// Keeps the back key inside the app, where keyDown turns it into screen navigation.
			input.setCatchBackKey(true);

		prefs = Gdx.app.getPreferences(gameFolder);
		prefs.flush();
	    
		batch = new SpriteBatch();
		gl = Gdx.graphics.getGL20();

		// stage carries the controls and stageBG the backgrounds; stage2, which shows the picture,
		// is made per picture by LoadImage.
		stage = new Stage(W, H, false);
		stageBG = new Stage(W, H, false);
		
		grpBG = new Group();
		grpCtrl = new Group();
		grpEffects = new Group();
		grpFrames = new Group();
		grpGame = new Group();
		grpColor = new Group();
		grpSubColor = new Group();
		grpSlider = new Group();
		grpSplash = new Group();
		
		bounds = new BitmapFont.TextBounds();
		Color colorText = new Color(1,1,0.7f,1);
		// The three fonts come from one file and differ only in scale: 0.5, 0.25 and 0.75 times
		// ss.
		font = new BitmapFont(Gdx.files.internal("data/fonts/font.fnt"),false);
		fontSmall = new BitmapFont(Gdx.files.internal("data/fonts/font.fnt"),false);  
		fontTitle = new BitmapFont(Gdx.files.internal("data/fonts/font.fnt"),false);  
		font.setScale(ss*0.5f);
		fontSmall.setScale(ss*0.25f);
		fontTitle.setScale(ss*0.75f);
		font.setColor(colorText);
		fontSmall.setColor(colorText);
		fontTitle.setColor(colorText);

		 style = new Label.LabelStyle(font, font.getColor());

		
		imgBGGame   			= new Texture(Gdx.files.internal("data/images/bgGame.jpg"));
		imgBGMenu   			= new Texture(Gdx.files.internal("data/images/bgMenu.jpg"));
		imgBGOptions			= new Texture(Gdx.files.internal("data/images/bgOptions.jpg"));
		imgBBG  			= new Texture(Gdx.files.internal("data/images/buttonBG.png"));
		imgBMenu			= new Texture(Gdx.files.internal("data/images/BMenu.png"));
		imgFrameArt		= new Texture(Gdx.files.internal("data/images/frames/art.jpg"));
		imgFrameTex		= new Texture(Gdx.files.internal("data/images/frames/tex.jpg"));
		imgFrameMask		= new Texture(Gdx.files.internal("data/images/frames/mask.jpg"));
		imgFrameOrig		= new Texture(Gdx.files.internal("data/images/frames/orig.jpg"));
		imgMaskAngle1		= new Texture(Gdx.files.internal("data/images/maskAngle1.jpg"));
		imgMaskAngle2		= new Texture(Gdx.files.internal("data/images/maskAngle2.jpg"));
		imgMaskAngle3		= new Texture(Gdx.files.internal("data/images/maskAngle3.jpg"));
		imgMaskAngle4		= new Texture(Gdx.files.internal("data/images/maskAngle4.jpg"));
		imgPointer		= new Texture(Gdx.files.internal("data/images/frame.png"));
		imgSide		= new Texture(Gdx.files.internal("data/images/side.png"));
		imgSplash	= new Texture(Gdx.files.internal("data/images/splash.png"));
		imgTitle	= new Texture(Gdx.files.internal("data/images/title.png"));
		imgTools	= new Texture(Gdx.files.internal("data/images/tools.png"));
		imgPaint	= new Texture(Gdx.files.internal("data/images/paint.png"));


		// Linear filtering keeps the two tiled atlases smooth when their 64-pixel cells are scaled
		// in the frame picker.
		imgFrameArt.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		imgFrameTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		  
		FileHandle fh = Gdx.files.internal("data/skins/org/uiskin.json");
		skin = new Skin(fh);

		
		// The order matters: Init fills the strings that the menu and the messages use, InitColors
		// fills masColor before any colour column is built, and InitAudio must finish before any
		// click plays a sound. The buttons InitLang adds here go into grpGame, which InitScreen
		// empties and refills for the current status.
		Init();	
		InitLang();
		InitColors();
		InitMasEffects();
		InitAudio();
		LoadInfo();
		InitScreen();
	}

	/**
	 * Frees the fonts, the fixed textures and the sounds that create and InitAudio loaded.
	 */
	public void dispose() {		
		font.dispose();
		fontSmall.dispose();
		fontTitle.dispose();
		
		imgBGGame.dispose();
		imgBGMenu.dispose();
		imgBGOptions.dispose();
		imgBBG.dispose();
		imgBMenu.dispose();
		imgFrameArt.dispose();
		imgFrameTex.dispose();
		imgFrameMask.dispose();
		imgFrameOrig.dispose();
		imgMaskAngle1.dispose();
		imgMaskAngle2.dispose();
		imgMaskAngle3.dispose();
		imgMaskAngle4.dispose();
		imgPointer.dispose();
		imgSide.dispose();
		imgSplash.dispose();
		imgTitle.dispose();
		imgTools.dispose();
		imgPaint.dispose();

	    SoundChange.dispose();
	    SoundDrop.dispose();
	    SoundMenuEnter.dispose();
	    SoundMenuSelect.dispose();	    
	    SoundRemove.dispose();
	    SoundSplash.dispose();

	}
	
	/**
	 * Sets the interface strings and help lines for Lang; only "en" and "ru" are handled, and any
	 * other value leaves the strings as they were.
	 */
	public void Init(){
		masHelp.clear();
		if(Lang.equals("en")){
			StringAuthor="Ivan Petrov";
			StringClose = "CLOSE";
			StringCredits = "CREDITS";
			StringEnterName = "enter your name";
			StringExit = "EXIT";
			StringHelp = "HELP";
			StringLevel ="Level";
			StringLevels ="LEVELS";
			StringLives = "Lives";
			StringMenu =  "MENU";
			StringNext = "NEXT" ;
			StringOptions =  "OPTIONS";
			StringPlay =  "START";
			StringPlayer =  "Player";
			StringScore = "Score";
			StringScores =  "SCORES";
			StringTime = "Time";
			StringInfo = "INFO";
			StringSelect = "SELECT";
			StringDownload = "DOWNLOAD" ;
			StringScreenSavedTo = "SCREENSHOT WAS SAVED: ";
			StringImageSaved = "IMAGE WAS SAVED:";
			StringFailedToSave = "FAILED TO SAVE: ";
			StringFailedToLoad = "FAILED TO LOAD IMAGE:";
			StringGivePermission = "GIVE THE PERMISSION ON DEVICE!";
			StringPermissionPath = "DEVICE SETTINGS -> APPS ->";
			StringPermissionPathEnd = "\"THIS APP\" -> PERMISSION";
			StringEnterUrl = "Enter image url";
			StringRemoveEffect = "Remove Effect";
			StringCantDownload = "CAN NOT DOWNLOAD IMAGE!\nCHECK URL OR INTERNET CONNECTION!";
			// StringNoFiles is built from StringPermissionPath and StringPermissionPathEnd, so
			// those must be assigned above it, as they also are in the Russian branch.
			StringNoFiles = "THERE ARE NO FILES IN A FOLDER OR\nGIVE THE PERMISSION TO READ FILES\n\n"+StringPermissionPath+"\n"+StringPermissionPathEnd;

			masHelp.add("Open a photo and apply cool effects.");
			masHelp.add("Add nice frames to the photo.");
			masHelp.add("Save the photo or screenshot.");
					
		}
		if(Lang.equals("ru")){
			StringAuthor = "Иван Петров";
			StringClose = "ЗАКРЫТЬ";
			StringCredits = "АВТОРЫ";
			StringEnterName = "введите ваше имя";
			StringExit = "ВЫХОД";
			StringHelp = "ПОМОЩЬ";
			StringLevel = "Уровень";
			StringLevels = "УРОВНИ";
			StringLives = "Жизни";
			StringMenu =  "МЕНЮ";
			StringNext = "ДАЛЬШЕ" ;
			StringOptions =  "ОПЦИИ";
			StringPlay =  "СТАРТ";
			StringPlayer =  "Игрок";
			StringScore = "Очки";
			StringScores =  "ОЧКИ";
			StringTime = "Время";
			StringInfo = "ИНФО";
			StringSelect = "ВЫБРАТЬ";
			StringDownload = "СКАЧАТЬ" ;
			StringScreenSavedTo = "СКРИНШОТ СОХРАНЕН: ";
			StringImageSaved = "КАРТИНКА СОХРАНЕНА:";
			StringFailedToSave = "НЕ МОГУ СОХРАНИТЬ: ";
			StringFailedToLoad = "НЕ МОГУ ЗАГРУЗИТЬ ИЗОБРАЖЕНИЕ:";
			StringGivePermission = "РАЗРЕШИТЕ ДОСТУП К ПАМЯТИ УСТРОЙСТВА!";
			StringPermissionPath = "НАСТРОЙКИ -> ПРИЛОЖЕНИЯ ->";
			StringPermissionPathEnd = "\"ИМЯ ПРИЛОЖЕНИЯ\" -> РАЗРЕШИТЬ";
			StringEnterUrl = "Введите ссылку:";
			StringRemoveEffect = "Убрать эффект";
			StringCantDownload = "НЕ МОГУ ЗАГРУЗИТЬ КАРТИНКУ!\nПРОВЕРЬТЕ ССЫЛКУ ИЛИ ИНТЕРНЕТ!";
			StringNoFiles = "ФАЙЛЫ НЕ НАЙДЕНЫ ИЛИ\nРАЗРЕШИТЕ ДОСТУП К ПАМЯТИ!\n\n"+StringPermissionPath+"\n"+StringPermissionPathEnd;



			masHelp.add("Откройте фото и выберите эффект.");
			masHelp.add("Добавьте красивую рамку на фото.");
			masHelp.add("Сохраните фото или скриншот.");
			
		}

		 // The order of masMenu fixes what each button does: InitMenu names them menu0, menu1 and
		 // menu2, and its click handler treats those as select, download and info.
		 masMenu.clear();
  		 masMenu.add(StringSelect);
 		 masMenu.add(StringDownload);
 		 masMenu.add(StringInfo);
		menuItems = masMenu.size;

		// Each row: type name, tile count, atlas columns, atlas rows. The picker walks
		// columns×rows cells and skips ids at or past the count, so Art shows its 96 tiles in 8
		// columns although 8×13 cells are walked; typeFrame is the row index plus one.
		masFrames = new String[][]{
		{"Art","96","8","13"},
		{"Texture","56","8","8"},
		{"Mask","32","8","4"},
		{"Original","31","8","4"}
		};
		
		 // dirProg without its trailing slash, so the app's own folder can head masScan.
		 str = dirProg.substring(0,dirProg.length()-1);
		 
		// The last entry is the one paired with the button labelled "/" in the folder-button rows.
		masScan = new String[]{str,"DCIM/Camera","Download","Android",""};
	}
	
	/**
	 * Base colours for the mix effect as RGB rows; InitColor turns each row into a swatch, and
	 * color starts as row 0.
	 */
	public void InitColors(){
		masColor = new float[][]{
			{0.4f,0.4f,0.4f},
			{0.5f,0,1},
			{0,0,1},
			{0,0.5f,1},
			{0,1,1},
			{0,0.5f,0},
			{0,1,0},
			{0.5f,0.5f,0},
			{1,0.7f,0.3f},
			{1,1,0},
			{0.5f,0,0.5f},			
			{1,0,1},			
			{0.5f,0,0},			
			{1,0,0},			
		};
		
		color = new Color(masColor[0][0],masColor[0][1],masColor[0][2],1);
	}
	
	/**
	 * Row layout: slider min, max, step and start value, vertex and fragment shader names, English
	 * label, animation flag, Russian label. A step of 0 means the effect has no slider; a flag of
	 * 1 makes InitShader turn on per-frame redraws fed by the v_frame uniform. Row 23, mix_color,
	 * is the one for which InitShader shows the colour columns, and SaveImage and the lists take
	 * the label column by language.
	 */
	public void InitMasEffects(){
		 masShader = new String[][]{
				{"0","0","0","0","default","flip_x","Flip \u0425","0","Разворот X"},//0
				{"0","0","0","0","default","flip_y","Flip Y","0","Разворот Y"},//1
				{"0","0","0","0","default","flip_xy","Flip XY","0","Разворот XY"},//2
				{"-360","360","0.1","0","default","rotate","Rotate","0","Вращение"},//3
				{"0","0","0","0","default","rotate_90+","Rotate +90","0","Вращение +90"},//4
				{"0","0","0","0","default","rotate_90-","Rotate -90","0","Вращение -90"},//5
				{"0","0","0","0","default","mirror_x","Mirror X","0","Зеркало X"},//6
				{"0","0","0","0","default","mirror_y","Mirror Y","0","Зеркало Y"},//7
				{"0","0","0","0","default","mirror_xy","Mirror XY","0","Зеркало XY"},//8
				{"0","0","0","0","default","gray_scale","Grayscale","0","Убрать цвет"},//9
				{"0","0","0","0","default","black_white","Black & White","0","Черно-белое"},//10
				{"0","5","0.01","1","default","brightness","Brightness","0","Яркость"},//11
				{"0","2","0.01","1","default","contrast","Contrast","0","Контраст"},//12
				{"0","10","0.01","0.1","default","blur","Blur","0","Размытие"},//13
				{"0","10","0.01","0.1","default","sharpen","Sharpen","0","Четкость"},//14
				{"0","1","0.01","0.3","default","solarize","Solarize","0","Выдержка"},
				{"0.01","1","0.01","0.2","default","posterize","Posterize","0","Пастеризация"},
				{"0","5","0.1","1","default","saturation","Saturation","0","Насыщенность"},
				{"-5","5","0.01","0.2","default","sunlight","Sunlight","0","Солнечный свет"},
				{"0","5","0.01","0.2","default","noise_color","Noise Color","0","Шум цветной"},
				{"0","5","0.01","0.2","default","noise_mono","Noise Mono","0","Шум однотонный"},
				{"0","0","0","0","default","invert_color","Invert Color","0","Инвертировать"},
				{"0","0","0","0","default","extra_color","Extra Color","0","Цвет +"},
				{"0","1","0.01","0.5","default","mix_color","Mix Color","0","Смеситель"},
				{"0","0","0","0","default","mask_red","Red Mask","0","Красная маска"},
				{"0","0","0","0","default","mask_green","Green Mask","0","Зеленая маска"},
				{"0","0","0","0","default","mask_blue","Blue Mask","0","Синяя маска"},
				{"0","0","0","0","default","mask_yellow","Yellow Mask","0","Желтая маска"},
				{"0","0","0","0","default","mask_cyan","Cyan Mask","0","Циановая маска"},
				{"0","0","0","0","default","mask_magenta","Magenta Mask","0","Пурпурная маска"},
				{"-1","1","0.01","0","default","rgb_red","RGB Red","0","Убрать красный"},
				{"-1","1","0.01","0","default","rgb_green","RGB Green","0","Убрать зеленый"},
				{"-1","1","0.01","0","default","rgb_blue","RGB Blue","0","Убрать синий"},
				{"0","10","0.01","2","default","pixelize","Pixelize","0","Пикселизация"},
				{"0.1","10","0.01","2","default","edge","Edge","0","Очертание"},
				{"1","20","1","3","default","tiles","Tiles","0","Плитка"},
				{"-1","1","0.01","0.1","default","spread","Spread","0","Распад"},
				{"-10","10","0.01","1","default","ripple","Ripple","1","Рябь"},
				{"-5","10","0.1","0","default","whirl","Whirl","1","Водная гладь"},
				{"-10","10","0.1","0","default","waves_x","Waves X","1","Волны X"},
				{"-10","10","0.1","0","default","waves_y","Waves Y","1","Волны Y"},
				{"-10","10","0.1","0.5","default","plazma","Plazma","1","Плазма"},
		 };
	}
	
	/**
	 * Rebuilds the scene for status: every group is emptied, the screen's builders fill them
	 * again, and the groups go back on the stages. The order of the addActor calls below is the
	 * draw order, so grpSplash, added last, draws over the rest of stage.
	 */
	public void InitScreen(){
		
		stage.clear();
		grpBG.clear();
		grpColor.clear();
		grpSubColor.clear();
		grpCtrl.clear();
		grpEffects.clear();
		grpFrames.clear();
		grpGame.clear();
		grpSlider.clear();
		grpSplash.clear();
		
		// InitText runs before the builders because it makes a fresh lblMes, which ShowMessage
		// writes to; GetFiles calls ShowMessage when a folder has no images.
		InitText();
		
		if(status.equals("menu")){
			InitBG(imgBGMenu);
			InitTitle();
			InitMenu();
		}else if(status.equals("game")){
			InitScreenGame();
		}else{
			InitBG(imgBGOptions);
		}

		if(status.equals("lang")){
			InitLang();
		}
		if(status.equals("select")){
			// The file browser always opens on the camera folder.
			GetFiles(dirCam);	
		}
		if(status.equals("info")){
			InitTextHelp();
			InitTextCredits();
		}
		if(status.equals("test")){
			InitTest();
		}
		// Every screen but the language choice and the menu gets the top-right menu button.
		if(!status.equals("lang") && !status.equals("menu")){
			InitBMenu();
		}

		stageBG.addActor(grpBG);
		stage.addActor(grpGame);
		stage.addActor(grpColor);
		stage.addActor(grpSubColor);
		stage.addActor(grpEffects);
		stage.addActor(grpFrames);
		stage.addActor(grpCtrl);		
		stage.addActor(grpSlider);
		stage.addActor(grpSplash);

	}
	
	/**
	 * Opens the platform's text prompt with the URL label and a prefilled start; confirming hands
	 * the text to Download, and cancelling does nothing.
	 */
	public void InputUrl(){

		MyTextInputListener listener = new MyTextInputListener();

		Gdx.input.getTextInput(listener, StringEnterUrl, "http://www.");
		
	}
	
	 /**
	  * Receives the prompt's result; the URL is kept in strUrl, which the download thread reads
	  * once when it starts.
	  */
	 public class MyTextInputListener implements Input.TextInputListener {
	        @Override
	        public void input (String text) {
	        	
	        	strUrl = text;
	        	Download();
	        	
	        }

	        @Override
	        public void canceled () {
	        }
	}
	
	public void InitLang(){
		float langWidth =  300*ss;
		float langHeight = 100*ss;
		float langSpaceY = 128*ss;
		// Example at H = 480 and ss = 1: the buttons are 100 high, the first starts at y = 240 +
		// 100 + 16 = 356, and the second sits 228 lower at 128.
		float langStartY = H/2+langHeight+langSpaceY/8; 
 
		for(int i=0; i<2; i++){
			rect = new TextureRegion(imgBBG,0,0,256,64);
			rect2 = new TextureRegion(imgBBG,256,0,256,64);
			img = new Image(rect);
			img.setName("img"+i);
			img.setWidth(langWidth);
			img.setHeight(langHeight);
			img.setX((W - img.getWidth()) / 2.0f);
			img.setY(langStartY-i*(langHeight+langSpaceY));
			img.addListener(new ClickListener() {
				public void clicked(InputEvent e, float x, float y) {
					// The button's name tells which was hit: img0 is English, img1 Russian. The
					// choice is saved so later starts skip this screen, and Init reloads the
					// strings before the menu is built.
					str = e.getTarget().getName();
					if(soundPlay){
					SoundMenuSelect.play();
					}
					if(str.equals("img0")){
						Lang="en";
						
					}
					if(str.equals("img1")){
						Lang="ru";
					}
					
					prefs.putString("lang", Lang);
					prefs.flush();

					status = "menu";
					Init();
					InitScreen();
				}
			});
			grpGame.addActor(img);
						
			//Add Label 
			if(i==0){
				str = "ENGLISH";
			}
			if(i==1){
				str = "РУССКИЙ";
			}
			lbl = new Label(str, new Label.LabelStyle(fontTitle, fontTitle.getColor()));
			lbl.setAlignment(Align.center);
			lbl.setName("lang"+i);
			lbl.setWidth(langWidth);
			lbl.setHeight(langHeight);
			lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2f);
			lbl.setY(img.getY() + (img.getHeight() - lbl.getHeight()) / 2f);
			// The label ignores touches so that clicks fall through to the button image behind it.
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		}

	}

	
	/**
	 * lblMes is the shared message line; it starts hidden and wraps its text.
	 */
	public void InitText(){
		lblFPS = new Label("", style);
		lblFPS.setPosition(12*ss,H-24*ss);
		
		lblMes = new Label("", style);
		lblMes.setAlignment(Align.top);
		lblMes.setVisible(false);
		lblMes.setWrap(true);
		grpCtrl.addActor(lblMes);
	}
	
	public void InitMenu(){
		n = 0;
		menuWidth = (int)(220*ss);
		menuHeight = (int)(80*ss);
		menuSpace = (int)(16*ss);
		menuStartX = (W-menuWidth)/2;
		// Stacks menuItems buttons centred on screen with item 0 on top; menuY counts from the top
		// and H − menuY turns it into a y-up position. Example at ss = 1, H = 480 and three items:
		// the start is 104, the buttons' bottoms land at 296, 200 and 104, and the stack spans 104
		// to 376.
		menuStartY = (H-menuItems*(menuHeight+menuSpace)+menuSpace)/2;

		for(int i=0; i<menuItems; i++){
			menuX = menuStartX;
			menuY = menuStartY+n*(menuHeight+menuSpace)+menuHeight;
			rect = new TextureRegion(imgBBG,0,0,imgBBG.getWidth()/2,imgBBG.getHeight());
			rect2 = new TextureRegion(imgBBG,imgBBG.getWidth()/2,0,imgBBG.getWidth()/2,imgBBG.getHeight());
			img = new Image(rect);
			img.setName("menu"+i);
			img.setWidth(menuWidth);
			img.setHeight(menuHeight);
			img.setPosition(menuX,H-menuY);
			img.addListener(new ClickListener() {
				public void clicked(InputEvent e, float x, float y) {
					str = e.getTarget().getName();
					if(soundPlay){
					SoundMenuSelect.play();
					}
					if(str.equals("menu0")){
						status = "select";
					}
					// The download item leaves status unchanged; the screen is rebuilt as it was,
					// and the URL prompt decides what happens next.
					if(str.equals("menu1")){
						InputUrl();
					}
					if(str.equals("menu2")){
						status = "info";
					}
					
					// Ads are hidden whenever a menu item is picked and shown again by ExitToMenu.
					if(android){
					myRequestHandler.showAds(false);// true - visible / false - invisible
					}
					
					InitScreen();
				}
			});
			grpGame.addActor(img);
						
			//Add Label 
			lbl = new Label(masMenu.get(i), new Label.LabelStyle(font, font.getColor()));
			lbl.setPosition(img.getX()+(img.getWidth()-lbl.getWidth())/2.0f,img.getY()+(img.getHeight()-lbl.getHeight())/2.0f);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
			
			n++;
		}
	}
	
	public void LoadInfo(){
	}
	
	public void SaveInfo(){
		
		prefs.flush();
	}
	
	public void InitBMenu(){
		
		// Uses the left half of the menu-button atlas, placed in the top-right corner 8 units in
		// from the edges.
		rect = new TextureRegion(imgBMenu,0,0,imgBMenu.getWidth()/2,imgBMenu.getHeight());
		img = new Image(rect);
		img.setWidth(bGameW);
		img.setHeight(bGameH);
		img.setPosition(W-bGameW-8*ss,H-bGameH-8*ss);
		img.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
					ExitToMenu();				
			}
		});
		grpCtrl.addActor(img);
	}
	/**
	 * Returns to the menu screen and, on Android, shows ads again.
	 */
	public void ExitToMenu(){
				status = "menu";
				InitScreen();
				if(android){
					myRequestHandler.showAds(true);
				}
		}
	
	public void InitAudio(){
		SoundChange = NewSound("data/sounds/change.wav");
		SoundDrop = NewSound("data/sounds/drop.wav");
		SoundMenuEnter = NewSound("data/sounds/menuEnter.wav");
		SoundMenuSelect = NewSound("data/sounds/menuSelect.wav");
		SoundRemove = NewSound("data/sounds/remove.wav");
		SoundSplash = NewSound("data/sounds/splash.wav");
	}
	
	public Music NewMusic(String file){
		return Gdx.audio.newMusic(Gdx.files.getFileHandle(file, Files.FileType.Internal));
	}
        
	/**
	 * Loads a sound from the app's internal assets; NewMusic does the same for streamed music.
	 */
	public Sound NewSound(String file){
		return Gdx.audio.newSound(Gdx.files.getFileHandle(file, Files.FileType.Internal));
	}	

	/**
	 * Builds the editor. InitPointer runs before InitColor and InitSubColor because they position
	 * and add the two markers it makes. LoadImage runs before InitSliderZoom so the zoom slider
	 * starts at the new picture's fit zoom.
	 */
	public void InitScreenGame(){
		
		InitBGGame();
		InitPointer();
		InitTools();
		InitColor();
		InitSubColor();
		
        zoom = zoomOrg;
		undo = 0;
		redo = 0;
		
		setShader = false;
		setFrame = false;

		showEffects = false;
		showFrames = false;
		
		grpSplash.clear();

		// The colour columns stay hidden until the mix effect is chosen.
		grpColor.setVisible(false);
		grpSubColor.setVisible(false);

		LoadImage(strPath,net);
		InitSliderZoom();
		InitSliderEffect() ;
		InitSliderFrames();
		
	
	}


	public void LoadImage(String pic, boolean isNet){
		// Clearing masImage restarts the undo history. The old canvases are freed once the new
		// picture is read.
		Array<Image> masOld = new Array<Image>(masImage);
		masImage.clear();
		try{
			if(!isNet){
				file = Gdx.files.external(pic);
				pixmapTemp = new Pixmap(file);
			}else{
				pixmapTemp = pixmapNet;
			}	
			// r is height over width. A 4000×3000 picture (r = 0.75) becomes 1280×960; a 3000×4000
			// one (r ≈ 1.3333334 as a float) becomes 959×1280, since 1280/r falls just short of
			// 960 and is truncated. Pictures within the limit keep their size.
			float r = (float)pixmapTemp.getHeight()/(float)pixmapTemp.getWidth();
			int w,h;
			//save with limit
			if(r<=1){
				w = pixmapTemp.getWidth();
				if(w>sizeLimit){
					w = sizeLimit;
				}
				h = (int)(w*r);
			}else{
				h = pixmapTemp.getHeight();
				if(h>sizeLimit){
					h = sizeLimit;
				}
				w = (int)((float)h/r);
			}

			pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
			pixmap.drawPixmap(pixmapTemp, 0, 0, pixmapTemp.getWidth(), pixmapTemp.getHeight(),0, 0,w ,h);
			// A downloaded picture stays in pixmapNet, which Remove loads again.
			if(!isNet){
				pixmapTemp.dispose();
			}
			// The history's canvases and a bordered one outside it belong to the old picture.
			if(imgCanvas!=null && !masOld.contains(imgCanvas,true)){
				masOld.add(imgCanvas);
			}
			for(Image img : masOld){
				FreeCanvas(img);
			}

	
			pixmapOrg = pixmap;
			CW = pixmap.getWidth();
			CH = pixmap.getHeight();
			// CX and CY centre the canvas on a W×H stage whose camera looks at (W/2, H/2).
			CX = (W-CW)/2;
			CY = (H-CH)/2;
			ratio = (float)CH/(float)CW;
			// The fit zoom makes a wide picture fill the screen width less 32 units, and a tall
			// one the height less 256 units; e.g. W = 800, ss = 1 and CW = 1280 give zoom 768/1280
			// = 0.6, so cam.zoom becomes about 1.67.
			if(ratio<=1){
				zoom = ((W-32*ss)/CW);
			}
			if(ratio>1){
				zoom = ((H-256*ss)/CH);
			}
			zoomOrg = zoom;
		    ani = false;

			// InitBuffer disposes its own, and disposing one again does no harm.
			if(fb!=null){
				fb.dispose();
			}
			// The frame buffer matches the canvas size, so InitBuffer can read the whole canvas
			// back pixel for pixel.
			fb = new FrameBuffer(Pixmap.Format.RGBA8888, CW, CH, false);
			
			if(stage2!=null){
				stage2.dispose();
			}
			stage2 = new Stage(W, H, false);
			cam = new OrthographicCamera(W,H);
			cam.position.set(W / 2, H / 2, 0);
			// cam.zoom is the inverse of zoom, so a larger zoom shows the picture bigger.
			cam.zoom = 1 / zoom;
			stage2.setCamera(cam);
			// The new stage2 shows the picture without an effect, so the default shader is the one to
			// save with, and the one a colour pick runs.
			SetShader("default","default");
			setShader = false;

			AddCanvas(pixmap);

			color = new Color(masColor[0][0],masColor[0][1],masColor[0][2],1);

		}catch(Throwable e){
			str = StringFailedToLoad+path+pic+"\n"+"\n"+StringGivePermission+"\n"+StringPermissionPath+"\n"+StringPermissionPathEnd;
			ShowMessage(str,Color.YELLOW,true);
		}
	
	}
	
	/**
	 * Reports whether the relative path names an existing file; the answer is false whenever
	 * external storage is not available.
	 */
	public boolean CheckPicExist(String input){
		if(Gdx.files.isExternalStorageAvailable()){
			file =  Gdx.files.external(input);
			if(file.exists()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Loads data/shaders/<strVert>.vert and <strFrag>.frag, freeing the previous program first.
	 * With pedantic off, setting a uniform the program lacks, such as v_frame for a still effect,
	 * is ignored rather than throwing. A failed compile only prints its log. The batch goes back
	 * to its default shader, so the new program takes effect only when RunShader installs it.
	 */
	public void SetShader(String strVert, String strFrag){
		 //create shader
		ShaderProgram.pedantic = false;
		shaderVert = Gdx.files.internal("data/shaders/"+strVert+".vert");
		shaderFrag = Gdx.files.internal("data/shaders/"+strFrag+".frag");
		if(shader!=null){
			shader.dispose();
		}
		shader = new ShaderProgram(shaderVert, shaderFrag);
		if (shader.getLog().length()!=0)
		    System.out.println(shader.getLog());
		
		stage2.getSpriteBatch().setShader(null);
	}
	
    /**
     * Uploads v_amount from the effect slider, v_frame only for an animated effect whose checkbox
     * is ticked, and v_colmix from color, then installs the program on stage2's batch and draws
     * stage2. The program stays on the batch, so the render loop's own stage2.draw keeps using it.
     */
    public void RunShader() {
        shader.begin();
        shader.setUniformf("v_amount", amount);
        if(sliderStep>0 && sliderAni==1 && cbEffect.isChecked()){
        	shader.setUniformf("v_frame", frame);
        }
        
        shader.setUniform3fv("v_colmix",new float[]{color.r,color.g,color.b},0,3);
        shader.end();
		stage2.getSpriteBatch().setShader(shader);
		stage2.draw();
	}
	

	/**
	 * Places four tool buttons across the top, each a 64-pixel column of the tools atlas. Example
	 * at ss = 1: buttons 80 wide with 32-unit gaps start at x = (800 − 448 + 40)/2 = 196, so they
	 * sit at 196, 308, 420 and 532.
	 */
	public void InitTools(){
		num = 4;
		shift = (int)(32*ss);

		for(int i=0; i<num; i++){
			rect = new TextureRegion(imgTools,i*64,0,64,64);
			img = new Image(rect);
			xPos = (W-num*(bGameW+shift)+bGameW/2)/2;
			img.setWidth(bGameW);
			img.setHeight(bGameH);
			img.setX(xPos+(bGameW+shift)*i);
			img.setY(H-bGameH-8*ss);
			img.setName("tool"+(i+1));
			grpCtrl.addActor(img);
			img.addListener(new ClickListener() {
				public void clicked(InputEvent e, float x, float y) {
					if(soundPlay){
					  SoundMenuSelect.play();
					}
					// tool1 opens the frame picker, tool2 the effects list, tool3 saves the edited
					// picture and tool4 a screenshot.
					String name = e.getListenerActor().getName();
					if(name.contentEquals("tool1")){
						  ShowFrames();
					}
					if(name.contentEquals("tool2")){
						   ShowEffects();
					}
					if(name.contentEquals("tool3")){
					       SaveImage();
					}
					if(name.contentEquals("tool4")){
					       SaveScreen();
					}
				}
			});
		}
		
	}
	
	/**
	 * undo counts steps back from the newest canvas, which sits at index size − 1 − undo. Example
	 * with three canvases: undo 0 shows index 2, the first Undo shows index 1, the second index 0,
	 * and further calls change nothing. The shown canvas's pixmap becomes pixmap again, taken from
	 * its texture data.
	 */
	public void Undo(){
		isUndo = true;
		isRedo = false;
		if(undo<masImage.size-1){
			stage2.clear();
			undo++;
		
			imgCanvas = masImage.get(masImage.size-1-undo);
			imgCanvas.setName("canvas");
			imgCanvas.setWidth(CW);
			imgCanvas.setHeight(CH);
			imgCanvas.setX(CX);
			imgCanvas.setY(CY);
			stage2.addActor(imgCanvas);
			tex = ((TextureRegionDrawable)imgCanvas.getDrawable()).getRegion().getTexture();
			pixmap = tex.getTextureData().consumePixmap();
		}		
	}
	
	/**
	 * Steps one canvas back toward the newest, stopping at undo 0.
	 */
	public void Redo(){
		isUndo = false;
		isRedo = true;
		if(undo>0){
			undo--;
			stage2.clear();
			imgCanvas = masImage.get(masImage.size-1-undo);

			imgCanvas.setName("canvas");
			imgCanvas.setWidth(CW);
			imgCanvas.setHeight(CH);
			imgCanvas.setX(CX);
			imgCanvas.setY(CY);
			stage2.addActor(imgCanvas);
		}
		
	}
	
	/**
	 * Names the file from the picture, then "-" and the effect label in the current language, then
	 * "-", the frame type and the frame id, then ".png"; e.g. beach with Blur and Art frame 5
	 * gives beach-Blur-Art5.png. A downloaded picture is named Image plus the download count.
	 * InitBuffer renders the canvas with the current shader at canvas size, and that pixmap is
	 * written.
	 */
	public void SaveImage(){
		 String strShader="",strFrame="";
		try{


			 num = 6;
			if(Lang.equals("ru")){
			  num = 8;
			}
			
			if(setShader){
				strShader = "-"+masShader[idShader][num];
			}
			
			if(setFrame){
				strFrame = "-"+masFrames[typeFrame-1][0]+idFrame;
			}
			if(net){
				strPicNoExt = "Image"+numPics;
			}

			strFile = strPicNoExt+strShader+strFrame+ext;
		    file = Gdx.files.external(dirProg+strFile);
		    InitBuffer();
		    PixmapIO.writePNG(file,pixmapFB);
		    ShowMessage(StringImageSaved+"\n\n"+path+dirProg+"\n"+strFile,Color.GREEN,true);

		}catch(Throwable e){
			str = StringFailedToSave+"\n\n"+path+dirProg+"\n"+strFile+"\n"+"\n"+StringGivePermission+"\n"+"\n"+StringPermissionPath+"\n"+StringPermissionPathEnd;
			ShowMessage(str,Color.YELLOW,true);

			// The error also goes to the log, beside the on-screen message.
			log(e.getMessage()+" - ERROR - "+e.getLocalizedMessage());
		}
		
	}

	 /**
	  * Repacks each pixel from the RGBA8888 order getPixel returns into ARGB order. Example:
	  * 0x11223344 gives R 0x11, G 0x22, B 0x33 and A 0x44, and packs to 0x44112233. The unsigned
	  * shift matters for red, because masking the top byte can leave a negative int.
	  */
	 public void SaveJPG(FileHandle handle,Pixmap p) throws IOException{ 
		    int w = p.getWidth(), h = p.getHeight(); 
		    int[] pixels = new int[w*h];
		    for(int y=0; y<h; y++) {
		        for(int x=0; x<w; x++) {
		            int value = p.getPixel(x, y); 
		            int R = value & 0xff000000;
		            R >>>= 24; 
		            int G = value & 0xff0000;
		            G >>>= 16; 
		            int B = value & 0xff00;
		            B >>>= 8; 
		            int A = value & 0xff;
		             int i = x + y*w; 
		            pixels[i] = ((A&0xFF)<<24) | ((R&0xFF)<<16) | ((G&0xFF)<<8) | ((B&0xFF)<<0);
		        } 
		    } 
		} 	
	
	/**
	 * Saves the whole screen as a PNG under dirScreen, named by the effect label when an effect is
	 * set, then " - " and the time; the time pattern uses hyphens, so the name holds no colons.
	 */
	public void SaveScreen(){
		Calendar cal = Calendar.getInstance();
		 DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");

		 String datetime = dateFormat.format(cal.getTime());
		 
		try{

			num = 6;
			if(Lang.equals("ru")){
			  num = 8;
			}
			String strShaderTitle = "";

			if(setShader){
				strShaderTitle = masShader[idShader][num]+" - ";
			}
			strFile = strShaderTitle+datetime+ext;


	
		    file = Gdx.files.external(dirScreen+strFile);
		    // yDown reverses the rows so the saved image is not upside down.
		    pix = GetScreen(0,0,W,H,true);
		    PixmapIO.writePNG(file,pix);
		    str = StringScreenSavedTo+"\n\n"+path+dirScreen+"\n"+strFile;
		    ShowMessage(str,Color.GREEN,true);


		}catch(Throwable e){
			str = StringFailedToSave+"\n\n"+path+dirScreen+"\n"+strFile+"\n"+"\n"+StringGivePermission+"\n"+"\n"+StringPermissionPath+"\n"+StringPermissionPathEnd;

			ShowMessage(str,Color.YELLOW,true);
		}
		
	}
	
	/**
	 * Shows str in the shared message line, centred by its preferred width at y = 400 units. With
	 * timer set, CountTime hides it after 200 frames; otherwise it stays until something hides it.
	 */
	public void ShowMessage(String str,Color col,boolean timer){
		lblMes.setText(str);
		lblMes.setPosition((W-lblMes.getPrefWidth())/2.0f,400*ss);
		lblMes.setColor(col);
		lblMes.setVisible(true);
		if(timer){
		frameMes = 0;
		timerMes = true;
		}
	}
	
	/**
	 * Reads a w×h block of the bound frame buffer as RGBA8888, 4 bytes a pixel. OpenGL returns
	 * rows bottom-up, so with yDown the rows are copied in reverse: for h = 3, row 0 of the result
	 * is source row 2.
	 */
	public Pixmap GetScreen(int x,int y,int w,int h,boolean yDown){
  	  Pixmap pix = ScreenUtils.getFrameBufferPixmap(x,y,w,h);
  	  if(yDown){
  	   ByteBuffer pixels = pix.getPixels();
  	   int numBytes = w*h*4;
  	   byte[] lines = new byte[numBytes];
  	   int numBytesPerLine = w*4;
  	   for (int i = 0; i < h; i++) {
  	    pixels.position((h - i - 1) * numBytesPerLine);
  	    pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
  	   }
  	   // clear puts the position back to 0 before the put and after it, so the copy starts at the
  	   // first byte and later readers such as writePNG see the whole buffer.
  	   pixels.clear();
  	   pixels.put(lines);
  	   pixels.clear(); 
  	   return pix;
  	  }else{
  	   return pix;
  	  }
  	 }
	
	/**
	 * Builds the base-colour column on the left. yStart is the top of a column centred on the
	 * screen, and swatch i sits i + 1 steps of hColor + 8 units below it.
	 */
	public void InitColor(){
		numColor = masColor.length;

		yStart = (H+numColor*(hColor+8*ss))/2.0f;

		for(int i=0; i<numColor; i++){
			Pixmap pix = new Pixmap(wColor, hColor, Pixmap.Format.RGBA8888);
			pix.setColor(new Color(masColor[i][0],masColor[i][1],masColor[i][2],1));
			pix.fillRectangle(0, 0, wColor, hColor);
			tex = new Texture(pix, Pixmap.Format.RGBA8888, false);
			tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			
			img = new Image(tex);
			img.setWidth(wColor);
			img.setHeight(hColor);
			img.setX(16*ss);
			img.setY(yStart-(i+1)*(hColor+8*ss));
			img.setName("color"+i);
			img.addListener(new ClickListener() {
				public void clicked(InputEvent e, float x, float y) {
					if(soundPlay){
					 SoundMenuSelect.play();
					}
					
					// The swatch's name, color<i>, gives the row; picking one sets color to that
					// row, moves the marker onto it, rebuilds the shade column for it and redraws
					// with the new v_colmix.
					img = (Image)e.getListenerActor();
					int i = Integer.parseInt(img.getName().substring(5));
					idColor = i;
					
					color = new Color(masColor[i][0],masColor[i][1],masColor[i][2],1);
					
					actorPointer.setX(img.getX());
					actorPointer.setY(img.getY());
					
					InitSubColor();
					RunShader();
				}
			});
			grpColor.addActor(img);
		}
		// The marker starts on swatch 0, matching the initial color.
		actorPointer.setX(img.getX());
		actorPointer.setY(yStart-(hColor+8*ss));

		grpColor.addActor(actorPointer);
		
	}
	
	public void InitSubColor(){
		
		// The old swatches' textures are freed; the pointer keeps its own.
		for(Actor a : grpSubColor.getChildren()){
			if(a!=actorPointer2){
				((TextureRegionDrawable)((Image)a).getDrawable()).getRegion().getTexture().dispose();
			}
		}
		grpSubColor.clear();
		
		// Eight shades lighter than the base, each adding 1/8 to every channel. Example for the
		// grey base 0.4: shade 1 is 0.525 and shade 8 would be 1.4, which Color clamps to 1.
		numSubColor = 8;
		
		step = 1f/numSubColor;
		red = masColor[idColor][0];
		green = masColor[idColor][1];
		blue = masColor[idColor][2];
	
		yStart = (H+numSubColor*(hColor+8*ss))/2.0f;

		for(int i=0; i<numSubColor; i++){
			red+=step;
			green+=step;
			blue+=step;
			Pixmap pix = new Pixmap(wColor, hColor, Pixmap.Format.RGBA8888);
			pix.setColor(new Color(red,green,blue,1));
			pix.fillRectangle(0, 0, wColor, hColor);
			tex = new Texture(pix, Pixmap.Format.RGBA8888, false);
			pix.dispose();
			tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			
			img = new Image(tex);
			img.setWidth(wColor);
			img.setHeight(hColor);
			img.setX(W-wColor-16*ss);
			img.setY(yStart-(i+1)*(hColor+8*ss));
			img.setName("colorSub"+(i+1));
			img.addListener(new ClickListener() {
				public void clicked(InputEvent e, float x, float y) {
					if(soundPlay){
					 SoundMenuSelect.play();
					}
					img = (Image)e.getListenerActor();
					// colorSub<n> gives n, and the colour is rebuilt as the base plus n steps, the
					// same value that swatch shows.
					int i = Integer.parseInt(img.getName().substring(8));
					
					color = new Color(masColor[idColor][0],masColor[idColor][1],masColor[idColor][2],1);

					red = color.r+i*step;
					green = color.g+i*step;
					blue = color.b+i*step;

					color = new Color(red,green,blue,1);

					actorPointer2.setX(img.getX());
					actorPointer2.setY(img.getY());
					RunShader();
				}
			});
			grpSubColor.addActor(img);
		}
		// The marker goes to the first shade, but color keeps whatever the caller set.
		actorPointer2.setX(img.getX());
		actorPointer2.setY(yStart-(hColor+8*ss));
		
		grpSubColor.addActor(actorPointer2);
		
	}

	/**
	 * Toggles the effects list. Opening it closes the frame picker and lists every masShader
	 * label, three to a row, tinted by group: rows 0–8 cyan, 9–23 green, 24–32 yellow, 33–36
	 * magenta and 37–41 white.
	 */
	public void ShowEffects(){
		showEffects = !showEffects;
		
		if(showEffects){
			grpFrames.clear();
			showFrames = false;
			sliderFrames.setVisible(false);

			int w = (int)(W-32*ss);
			int h = (int)(300*ss);
			float xs = (W-w)/2;
			float ys = H-h-1.5f*sizeSide;

			
			table = new Table();
			table.defaults().left().expand().padLeft(16f).padTop(32);
			
			num = 6;
			if(Lang.equals("ru")){
				  num = 8;
			}
			
			Color cl = new Color(0.5f,1,1,1);
			
			for(int i=0; i<masShader.length; i++){
				// cl carries over between iterations, so indices below 9 keep the starting tint.
				if(i>=9 && i<24){
					cl = new Color(0.5f,1,0.5f,1);
				}
				if(i>=24 && i<33){
					cl = new Color(0.9f,0.9f,0.5f,1);
				}
				if(i>=33 && i<37){
					cl = new Color(1,0.5f,1,1);
				}
				if(i>=37 && i<42){
					cl = new Color(Color.WHITE);
				}
				lbl = new Label(masShader[i][num],skin);
				lbl.setName("label"+i);
				lbl.setColor(cl);
				lbl.setTouchable(Touchable.enabled);
				lbl.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						Label l = (Label)event.getListenerActor();
						// label<i> gives the masShader row to load.
						idShader = Integer.parseInt(l.getName().substring(5));
 						setShader = true;
 						InitShader(idShader);
					}
				});
				table.add(lbl);
				
				if(i==2 || i==5 || i==8 || i==11 || i==14 || i==17 || i==20 || i==23 || i==26 || i==29 || i==32 || i==35 || i==38 || i==41){
					table.row();
				}
				
			}
			    
        
	        
	        // The pane is scaled to a quarter and its bounds multiplied by four, so on screen it
	        // covers w×h while its contents draw at a quarter size.
	        float sc = 0.25f;
	        
	        scroll = new ScrollPane(table, skin);
	    	scroll.setScale(sc);
	    	scroll.setBounds(xs, ys, w/sc, h/sc);
	    	scroll.setSmoothScrolling(true);
	    	scroll.setFadeScrollBars(false);

	    	grpSplash.addActor(scroll);
	    	
        
	         TextButton tb = new TextButton(StringRemoveEffect, skin);
	         tb.setName("tb");
	         tb.getLabel().setFontScale(0.3f);
	         tb.setWidth(256*ss);
	         tb.setHeight(48*ss);
	         tb.setX((W-tb.getWidth())/2.0f);
	         tb.setY(scroll.getY()-64*ss);
	         tb.addListener( new ClickListener() {
	     		public void clicked(InputEvent event, float x, float y) {
	     			// Clearing setShader drops the effect from the saved file name; the default
	     			// program then redraws stage2.
	     			setShader=false;
	     			sliderEffect.setVisible(false);
	     			cbEffect.setVisible(false);

	     			SetShader("default","default");

	     			RunShader();  
	     		}
	     	});
	        grpSplash.addActor(tb);

		}else{
			// Closing removes the list and hides the effect slider and checkbox; the chosen effect
			// stays on the batch.
			grpSplash.clear();
			sliderEffect.setVisible(false);
			cbEffect.setVisible(false);
		}
	}
	

	/**
	 * Alternative effect picker: a 7×6 grid of thumbnails of the current picture, one per
	 * masShader row, as the 42 rows fill the 42 cells, each 80 units wide with a white outline and
	 * its English label below. Picking one closes the grid and loads that effect.
	 */
	public void ShowEffects2(){
		
		showEffects = !showEffects;
		
		if(showEffects){
		
			int w = (int)(W-16*ss);
			int h = (int)(H-16*ss);
			float xs = 8*ss;
			float ys = 8*ss;
			int shiftX = (int)(16*ss);
			int shiftY = (int)(24*ss);
			
	        Pixmap pix = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		    pix.setColor(Color.GRAY);
	        pix.fillRectangle(0, 0, w, h);
			tex = new Texture(pix, Pixmap.Format.RGBA8888, false);
			tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

			Image imgBG = new Image(tex);
			imgBG.setWidth(w);
			imgBG.setHeight(h);
			imgBG.setX(xs);
			imgBG.setY(ys);
			grpSplash.addActor(imgBG);
		
		
		numEffect = masShader.length;
		colEffect = 7;
		rowEffect = 6;
		
		float r = (float)pixmap.getHeight()/(float)pixmap.getWidth();
		wEffect = (int)(80*ss);
		hEffect = (int)(wEffect*r);
		
	
		showEffects = true;
		for(int y=0; y<rowEffect; y++){
			for(int x=0; x<colEffect; x++){
				id = y*colEffect+x;
				if(id<numEffect){
					
				Pixmap pix2 = new Pixmap(wEffect,hEffect,Pixmap.Format.RGBA8888);
				pix2.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight() ,0, 0,wEffect,hEffect);
				pix2.setColor(Color.WHITE);
				pix2.drawRectangle(0,0,wEffect,hEffect);
				tex = new Texture(pix2,Pixmap.Format.RGBA8888,false);
				tex.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
				
				// xPos and yPos centre the grid inside the grey panel, with 2·shiftX between
				// columns and 2·shiftY between rows.
				xPos = (w-colEffect*(wEffect+2*shiftX)+2*shiftX)/2f+xs;
				yPos = (h-hEffect*2+rowEffect*(hEffect+shiftY*2)-shiftY*2)/2+ys;
				img = new Image(tex);
				img.setWidth(wEffect);
				img.setHeight(hEffect);
				img.setX(xPos+x*(wEffect+2*shiftX));
				img.setY(yPos-(hEffect+shiftY*2)*y);
				img.setName("color"+id);
				img.addListener(new ClickListener() {
					public void clicked(InputEvent e, float x, float y) {
						if(soundPlay){
						SoundMenuSelect.play();
						}
						String name =  e.getListenerActor().getName();
						idShader = Integer.parseInt(name.substring(5,name.length()));
						
						grpSplash.clear();
						showEffects=false;
 						setShader = true;

						InitShader(idShader);
					}
				});
				grpSplash.addActor(img);
				
				//Add Label 
				lbl = new Label(masShader[id][6],new Label.LabelStyle(fontSmall, fontSmall.getColor()));

				lbl.setPosition(img.getX()+(img.getWidth()-lbl.getWidth())/2.0f,
						img.getY()-lbl.getHeight()*1.5f);
				lbl.setTouchable(null);
				grpSplash.addActor(lbl);
				
				}
			}
		}

		}else{
			grpSplash.clear();
		}

		
	}
	
	public void ShowFrames(){
		// Toggles the frame picker; InitFrames builds or removes it to match.
		showFrames = !showFrames;
		
		InitFrames();
	
	}

	/**
	 * Sets the size slider's range for the current frame type, 3 to 20 for the tiled types and −10
	 * to 20 for the others, and, when the picker is open, builds the tile grid, the four type
	 * buttons and the remove button.
	 */
	public void InitFrames(){
		
		isMask = false;
		sliderFrames.setVisible(false);
		if(typeFrame==1 || typeFrame==2){
		sliderFrames.setRange(sizeFrameMin, 20);
		}
		if(typeFrame==3 || typeFrame==4){
			sliderFrames.setRange(-10, 20);
			
			}

		if(showFrames){
			grpSplash.clear();
			grpFrames.clear();
			showEffects = false;

			sliderEffect.setVisible(false);
			cbEffect.setVisible(false);

			int w = (int)(600*ss);
			int h = (int)(300*ss);
			float xs = (W-w)/2;
			float ys = H-h-1.5f*sizeSide;
			
			table = new Table();
			table.defaults().center().pad(4*ss).expand();
			
			int num = Integer.parseInt(masFrames[typeFrame-1][1]);
			int cols = Integer.parseInt(masFrames[typeFrame-1][2]);
			int rows = Integer.parseInt(masFrames[typeFrame-1][3]);

			for(int y=0; y<rows; y++){
				for(int x=0; x<cols; x++){
					id = y*cols+x;
					if(id<num){
						
						//Draw frames
							if(typeFrame==1){
								// Tile (x, y) is the 64-pixel cell at column x, row y of that
								// type's atlas.
								rect = new TextureRegion(imgFrameArt,x*64,y*64,64,64);
							}
							if(typeFrame==2){
								rect = new TextureRegion(imgFrameTex,x*64,y*64,64,64);
							}
							if(typeFrame==3){
								rect = new TextureRegion(imgFrameMask,x*64,y*64,64,64);
							}
							if(typeFrame==4){
								rect = new TextureRegion(imgFrameOrig,x*64,y*64,64,64);
							}
							
							img = new Image(rect);
							img.setName("img"+id);
							img.addListener( new ClickListener() {
								public void clicked(InputEvent event, float x, float y) {
									Image im = (Image)event.getListenerActor();
									// img<id> gives idFrame, and the frame is drawn at once at the
									// slider's current size; the slider stays hidden for the mask
									// type.
									idFrame = Integer.parseInt(im.getName().substring(3));
									
									if(typeFrame==1){
										MakeFrames(sliderFrames.getValue());
									}
									if(typeFrame==2){
										MakeFrames(sliderFrames.getValue());
									}
									if(typeFrame==3){
										MakeFrameMask(sliderFrames.getValue());
									}
									if(typeFrame==4){
										MakeFrameOrig(sliderFrames.getValue());
									}

									setFrame = true;
									if(typeFrame!=3){
										sliderFrames.setVisible(true);
									}

								}
							});
							
							table.add(img);
						}
					}
					table.row();
				}
	        
	        scroll = new ScrollPane(table, skin);
	    	scroll.setScale(ss);
	    	scroll.setBounds(xs, ys, w/ss, h/ss);
	    	scroll.setSmoothScrolling(true);
	    	scroll.setFadeScrollBars(false);

	    	grpFrames.addActor(scroll);
	    	
			for(int i=0; i<masFrames.length; i++){
		         TextButton tb = new TextButton(masFrames[i][0], skin);
		         tb.setName("frames"+i);
		         tb.getLabel().setFontScale(0.3f);
		         tb.setWidth(150*ss);
		         tb.setHeight(48*ss);
		         // The type buttons sit in a row below the grid; one sets typeFrame to its index
		         // plus one and rebuilds the picker, which stays open.
		         xStart = (W-masFrames.length*tb.getWidth()-32*ss)/2.0f;
		         tb.setX(xStart+i*(tb.getWidth()+16*ss));
		         tb.setY(scroll.getY()-64*ss);
		         tb.addListener( new ClickListener() {
		     		public void clicked(InputEvent event, float x, float y) {
		     			TextButton but = (TextButton)event.getListenerActor();
		     			typeFrame = Integer.parseInt(but.getName().substring(6))+1;
		     			InitFrames();
		     		}
		     	});
		        grpFrames.addActor(tb);

		         TextButton tb1 = new TextButton(StringRemoveEffect, skin);
		         tb1.setName("tb");
		         tb1.getLabel().setFontScale(0.3f);
		         tb1.setWidth(256*ss);
		         tb1.setHeight(48*ss);
		         tb1.setX((W-tb1.getWidth())/2.0f);
		         tb1.setY(scroll.getY()-128*ss);
		         tb1.addListener( new ClickListener() {
		     		public void clicked(InputEvent event, float x, float y) {
		     			// Removing reloads the picture from its source, which also restarts the
		     			// history and puts the default shader back, so an applied effect goes too.
		     			setFrame = false;
		     			sliderFrames.setVisible(false);

		     			LoadImage(strPath,net);
		     		}
		     	});
		        grpFrames.addActor(tb1);
			}

		}else{
			grpFrames.clear();
		}

		
	}
	
	/**
	 * Builds a bordered copy from pixmapOrg; size is the border's thickness in percent of the
	 * shorter side. Example: a 1280×960 canvas at size 5 gives 48-pixel tiles, a 1376×1056 pixmap
	 * with the picture at (48, 48), and 26 tiles across and 20 down.
	 */
	public void MakeFrames(float size){

		// Both tiled atlases have 8 columns, so the Art row's count serves either type.
		int cols = Integer.parseInt(masFrames[0][2]);
		int rows = Integer.parseInt(masFrames[0][3]);

		float sideMin;
		
		if((float)CH/CW>=1){
			sideMin = CW;
		}else{
			sideMin = CH;
		}
		
		float wFrame = sideMin*size/100f;
		float hFrame = sideMin*size/100f;
	
		int colsFrame = (int)((float)CW/wFrame);
		int rowsFrame = (int)((float)CH/hFrame);

		
		// The canvas this replaces is freed unless the undo history keeps it, as it keeps no
		// bordered canvas.
		if(!masImage.contains(imgCanvas,true)){
			FreeCanvas(imgCanvas);
		}
		stage2.clear();
		
		int pw = CW+(int)wFrame*2;
		int ph = CH+(int)hFrame*2;
		
		pixmap = new Pixmap(pw, ph, Pixmap.Format.RGBA8888);
		pixmap.drawPixmap(pixmapOrg, 0, 0, CW, CH , (int)wFrame, (int)hFrame, CW,CH);

		// idFrame 13 with 8 columns is row 1, column 5, the cell at (320, 64).
		int rowFrame = idFrame / cols;
		int colFrame = idFrame - rowFrame*cols;
		
        if(typeFrame==1){
        	imgFrameArt.getTextureData().prepare();
        	pix = imgFrameArt.getTextureData().consumePixmap();
        }
        if(typeFrame==2){
        	imgFrameTex.getTextureData().prepare();
        	pix = imgFrameTex.getTextureData().consumePixmap();
        }
        
		Pixmap pix2 = new Pixmap((int)wFrame, (int)hFrame,Pixmap.Format.RGBA8888);
		pix2.drawPixmap(pix, colFrame*64,rowFrame*64,64,64 , 0,0,(int)wFrame, (int)hFrame);

		 RotatePixmap(pix2).dispose();
		 FlipPixmapY(pix2).dispose();
		 
		// The top tile is the atlas cell as it is; the left one swaps its axes so its top edge
		// runs down the left side, the right one mirrors the left, and the bottom one flips the
		// top upside down.
		Pixmap pixLeft = RotatePixmap(pix2);
		Pixmap pixRight = FlipPixmapX(pixLeft);
		Pixmap pixTop = pix2;
		Pixmap pixBottom = FlipPixmapY(pix2);
		
		// Three tiles beyond the counted ones cover what remains of each side, and anything drawn
		// past the edge is cut off by the pixmap's bounds; e.g. a side 1056 high with 48-pixel
		// tiles needs 22, and 23 are drawn.
		for(int i=0; i<rowsFrame+3; i++){
			pixmap.drawPixmap(pixLeft,0,(int)wFrame*i);
			pixmap.drawPixmap(pixRight,pw-(int)wFrame,(int)hFrame*i);
		}
		
		for(int i=0; i<colsFrame+3; i++){
	 		pixmap.drawPixmap(pixTop,(int)wFrame*i,0);
	 		pixmap.drawPixmap(pixBottom,(int)wFrame*i,ph-(int)hFrame);
		}
		// pix is the atlas that prepare() decoded for this call.
		pix.dispose();
		pixLeft.dispose();
		pixRight.dispose();
		pixTop.dispose();
		pixBottom.dispose();

		tex = new Texture(pixmap,Pixmap.Format.RGBA8888,false);
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// The canvas keeps CW×CH on screen, so the bordered picture is squeezed into the picture's
		// own rectangle, and InitBuffer saves it at CW×CH.
		imgCanvas = new Image(tex);
		imgCanvas.setName("canvas");
		imgCanvas.setWidth(CW);
		imgCanvas.setHeight(CH);
		imgCanvas.setX(CX);
		imgCanvas.setY(CY);
		imgCanvas.setDrawable(new TextureRegionDrawable(new TextureRegion(tex)));
		stage2.addActor(imgCanvas);

	}
	
	/**
	 * Draws the picture through the mask shader into a new canvas in the history. Mask files are
	 * numbered from 1 with two digits, so idFrame 4 loads 05.jpg and idFrame 12 loads 13.jpg.
	 */
	public void MakeFrameMask(float size){
		
		// stage2 keeps its canvas: the mask shader draws over its CW×CH quad, reading the photo
		// and the mask from units 1 and 2.
		
		String strId = Integer.toString(idFrame+1);
		if(idFrame+1<10){
			strId = "0"+strId;
		}

		str = "data/images/frames/mask/"+strId+".jpg";
		
		texMask = new Texture(Gdx.files.internal(str));
		
		tex = new Texture(pixmapOrg);
		// The mask goes to unit 2 and the picture to units 1 and 0; unit 0 is left active, so the
		// batch's own binding for the canvas lands there.
		gl.glActiveTexture(GL20.GL_TEXTURE2);
		texMask.bind();

		gl.glActiveTexture(GL20.GL_TEXTURE1);
		tex.bind();

		gl.glActiveTexture(GL20.GL_TEXTURE0);
		tex.bind();
		            	
		SetShader("default","mask");
		shader.begin();
		shader.setUniformi("u_texture1", 1);
		shader.setUniformi("u_mask", 2);
		shader.end();
		
		// InitBuffer runs the mask shader over the canvas into pixmapFB, and AddCanvas makes that
		// pixmap the new canvas.
		InitBuffer();

		AddCanvas(pixmapFB);	
		// The mask is now in the canvas, so later draws and saves go back to the default shader.
		SetShader("default","default");

	}

	/**
	 * Lays a frame picture from data/images/frames/orig over a copy of the picture padded by 300
	 * units on every side, and adds the result to the history.
	 */
	public void MakeFrameOrig(float size){
		
		stage2.clear();
		
		String strId = Integer.toString(idFrame+1);
		if(idFrame+1<10){
			strId = "0"+strId;
		}
		str = "data/images/frames/orig/"+strId+".gif";
		
		texMask = new Texture(Gdx.files.internal(str));
		
		texMask.getTextureData().prepare();
		pix = texMask.getTextureData().consumePixmap();
		
		// The cast comes before the multiply, so size 2.7 gives 2 × 20 = 40. The frame picture is
		// stretched to the padded size plus 2·shift and placed at (−shift, −shift): positive
		// values push its edges out past the pixmap, negative ones pull them in. Example at ss = 1
		// on 1280×960 with size 2: an 1880×1560 pixmap and a 1960×1640 frame drawn from (−40,
		// −40).
		int shift = (int)size*20;
		int border = (int)(300*ss);
		pixmap = new Pixmap(CW+border*2, CH+border*2, Pixmap.Format.RGBA8888);

		pixmap.drawPixmap(pixmapOrg, border, border);
		pixmap.drawPixmap(pix, 0, 0, texMask.getWidth(), texMask.getHeight() , -shift, -shift,shift*2+(CW+border*2),shift*2+(CH+border*2));
		pix.dispose();
		texMask.dispose();
		
		AddCanvas(pixmap);	
		
	}

	/**
	 * Swaps the axes: output pixel (x, y) takes source pixel (y, x), so a w×h source gives an h×w
	 * result.
	 */
	private Pixmap RotatePixmap(Pixmap srcPix){ 
        int width = srcPix.getWidth();  
        int height = srcPix.getHeight(); 
        Pixmap rotatedPix = new Pixmap(height, width, srcPix.getFormat());  
   
        for (int x = 0; x < height; x++) {  
            for (int y = 0; y < width; y++) { 
                rotatedPix.drawPixel(x, y, srcPix.getPixel(y, x));  

            } 
        }
        return rotatedPix;
	}
	
	/**
	 * Mirrors left to right: for width 64, column 0 takes source column 63.
	 */
	public Pixmap FlipPixmapX(Pixmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        Pixmap flipped = new Pixmap(width,height,src.getFormat());
        for(int x = 0; x < width; ++x) {
          for(int y = 0; y < height; ++y) {
        	  flipped.drawPixel(x, y, src.getPixel(width - x - 1, y));
          }
        }
        return flipped;
    }
	
	/**
	 * Mirrors top to bottom in the same way, row 0 taking the last row.
	 */
	public Pixmap FlipPixmapY(Pixmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        Pixmap flipped = new Pixmap(width,height,src.getFormat());
        for(int x = 0; x < width; ++x) {
          for(int y = 0; y < height; ++y) {
        	  flipped.drawPixel(x, y, src.getPixel(x, height - y-1));
          }
        }
        return flipped;
    }
	
	/**
	 * Mirrors both ways at once, which turns the image half a turn.
	 */
	public Pixmap FlipPixmapXY(Pixmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        Pixmap flipped = new Pixmap(width,height,src.getFormat());
        for(int x = 0; x < width; ++x) {
          for(int y = 0; y < height; ++y) {
        	  flipped.drawPixel(x, y, src.getPixel(width - x - 1, height - y-1));
          }
        }
        return flipped;
    }
	
	public void InitBuffer(){
 		
		// Frees the one that LoadImage made; disposing one of ours again does no harm.
		fb.dispose();
 		fb = new FrameBuffer(Pixmap.Format.RGBA8888, CW, CH,false);
	    fb.begin(); 
	    
	    // The camera is saved, pointed at the canvas and restored after the draw, so the on-screen
	    // zoom and pan survive. The canvas is centred at about (W/2, H/2), so a CW×CH viewport
	    // there frames exactly the canvas.
	    float z = cam.zoom;
	    float vw = cam.viewportWidth;
	    float vh = cam.viewportHeight;
	    float xp = cam.position.x;
	    float yp = cam.position.y;

	    cam.viewportWidth = CW;
        cam.viewportHeight = CH;
        
        cam.position.x = W/2;
        cam.position.y = H/2;
        // The viewport is the canvas size, so the canvas fills it at zoom 1 whatever its shape.
        cam.zoom = 1;
	  
   	      stage2.getSpriteBatch().setShader(null);
   		  stage2.getSpriteBatch().setShader(shader);
		  stage2.draw();

		  // Read while the frame buffer is bound, so the pixels are the canvas, flipped upright;
		  // the frame buffer is freed below, but pixmapFB stays for SaveImage or MakeFrameMask.
		  pixmapFB = GetScreen(0,0,CW,CH,true);
		  
		  cam.viewportWidth = vw;
       	  cam.viewportHeight = vh;

       	  cam.position.x = xp;
	      cam.position.y = yp;
	      cam.zoom = z;
		 
	 	fb.end();
	 	fb.dispose();
	
	}
	
	/**
	 * Paged thumbnail browser: each page of colPic×rowPic pictures lies one screen width right of
	 * the one before. id = 4·i + 2·y + x, so page 1, row 0, column 1 holds file 5. Each file is
	 * loaded as a full texture and shown scaled to 256 units on its longer side; a file that fails
	 * to load is logged and skipped.
	 */
	public void GetFiles3(String dir) {
		idPre = 0;
		grpGame.clear();
		files.clear();
		file = Gdx.files.external(dir);

		SearchDir(file, files);

		masPic.clear();

		colPic = 2;
		rowPic = 2;
		int shift = (int)(32*ss);

		for(int i=0;i<files.size;i++){
			for(int y=0; y<rowPic; y++){
				for(int x=0; x<colPic; x++){
					id = rowPic*i*colPic+colPic*y+x;
					if(id<files.size){
						try{
						 tex = new Texture(Gdx.files.external(files.get(id).path()));
				
					 rect = new TextureRegion(tex);
					 
					float r = (float)tex.getHeight()/(float)tex.getWidth();
					float limit = 256*ss;
					if(r>=1){
						hPic = (int)limit;
					    wPic = (int)((float)hPic/r);
					}else{
						wPic = (int)limit;
						hPic = (int)(wPic*r);
					}
				     
					 xPosSlide = (W-colPic*(wPic+2*(float)shift)+3*shift)/2.0f;
					 yPosSlide = (H-hPic*2+rowPic*(hPic+2*shift)-2*shift)/2;

					img = new Image(rect);
					img.setWidth(wPic);
					img.setHeight(hPic);
					img.setX(W*i+xPosSlide+x*(wPic+2*(float)shift));
					img.setY(yPosSlide-(hPic+2*shift)*y);
					img.setName("image"+id);
					img.addListener(new ClickListener() {
						public void clicked(InputEvent e, float x, float y) {
							if(soundPlay){
							SoundMenuSelect.play();
							}
							String name =  e.getListenerActor().getName();
							// image<id> gives the file, and the editor opens on it.
							idPre = Integer.parseInt(name.substring(5,name.length()));
							
							strPath = files.get(idPre).path();
							strPic = files.get(idPre).name();
							strPicNoExt = files.get(idPre).nameWithoutExtension();
								
							status = "game";
							InitScreen();
						}
					});
					
					// The record keeps the page (set), cell and start x that Slide and
					// DrawScreenSelect use to move the picture.
					obj = new GameObject();
					obj.id = id;
					obj.set = i;
					obj.col = x;
					obj.row = y;
					obj.xStart = img.getX();
					obj.img  = img;
					grpGame.addActor(obj.img);
					masPic.add(obj);
					// idPicShow ends as one past the last id whose picture starts on screen.
					if(img.getX()>0 && img.getX()<W){
						idPicShow = id+1;
					}
						}catch(Throwable e){
							log("FAILD TO LOAD: "+files.get(id).path());
						}
				}
			}
		}
		}


	    lblNum = new Label(Integer.toString((colPic*rowPic))+"/"+Integer.toString(files.size), new Label.LabelStyle(font, font.getColor()));
		lblNum.setPosition((W-lblNum.getWidth())/2.0f,H-64*ss);
		lblNum.setTouchable(Touchable.disabled);
		grpGame.addActor(lblNum);
        
        InitButtonDir3();
	}

	/**
	 * Same folder-button row as InitButtonDir, but rescanning with GetFiles3.
	 */
	public void InitButtonDir3(){
        for(int i=0; i<5; i++){
     		   str = masScan[i];
     		   if(i==1){
     			  str = "DCIM/Cam";
     		   }
     		   if(i==4){
     			  str = "/";
     		   }
     		   TextButton tb = new TextButton(str, skin);
 	         tb.setName("tbScan"+i);
 	         tb.getLabel().setFontScale(sc*ss);
 	         tb.setWidth(W/5);
 	         tb.setHeight(64*ss);
 	         tb.setX((W)*i/5);
 	         tb.setY(0);
 	         tb.addListener( new ClickListener() {
 	     		public void clicked(InputEvent event, float x, float y) {
 	     			TextButton but = (TextButton)event.getListenerActor();
 	     			idScan = Integer.parseInt(but.getName().substring(6));
 	     			GetFiles3(masScan[idScan]);
					 
 	     		}
 	     	});
 	        grpSplash.addActor(tb);
		 }
	}
    
	/**
	 * Paging buttons: <<< slides back one page, and InitBNext's >>> slides forward.
	 */
	public void InitBPre(){
		rect = new TextureRegion(imgBBG,0,0,imgBBG.getWidth()/2,imgBBG.getHeight());
		img = new Image(rect);
		img.setWidth(buttonWidth );
		img.setHeight(buttonHeight);
		img.setPosition(W/2-img.getWidth()-16*ss,32*ss);
		img.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				Slide(1,0);

			}
		});
		grpGame.addActor(img);
		lbl = new Label("<<<", new Label.LabelStyle(font, font.getColor()));
		lbl.setPosition(img.getX()+(img.getWidth()-lbl.getWidth())/2.0f,img.getY()+(img.getHeight()-lbl.getHeight())/2.0f+3*ss);
		lbl.setTouchable(Touchable.disabled);
		grpGame.addActor(lbl);
	}
	
	public void InitBNext(){
		rect = new TextureRegion(imgBBG,0,0,imgBBG.getWidth()/2,imgBBG.getHeight());
		img = new Image(rect);
		img.setWidth(buttonWidth);
		img.setHeight(buttonHeight);
		img.setPosition(W/2+16*ss,32*ss);
		img.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				Slide(-1,0);

			}
		});
		grpGame.addActor(img);
		lbl = new Label(">>>", new Label.LabelStyle(font, font.getColor()));
		lbl.setPosition(img.getX()+(img.getWidth()-lbl.getWidth())/2.0f,img.getY()+(img.getHeight()-lbl.getHeight())/2.0f+3*ss);
		lbl.setTouchable(Touchable.disabled);
		grpGame.addActor(lbl);
	}
	
	/**
	 * velX > 0 goes back a page and velX < 0 forward, kept within 0 and (files.size −
	 * 1)/(cols·rows); e.g. 20 files at 9 a page allow slides 0 to 2. Each picture record then
	 * starts moving at velX/100 per frame in DrawScreenSelect.
	 */
	public void Slide(float velX,float velY){
		   move = false;
		   if(velX>0 && slide>0){
			    slide--;
			    move = true;
		   }

		   if(velX<0 && slide<(files.size-1)/(cols*rows)){ 
			    slide++;
			    move = true;
		   }
		   
		   if(move){
		    for(int i=0; i<masPic.size; i++){
					    obj = masPic.get(i);
					    obj.move = true;
					    obj.velX = velX/100f;
						obj.cx = 0;
						obj.cy = 0;
		    }
		}
				
	}
	
	 /**
	  * Downloads strUrl on a daemon thread so the render thread does not wait on the network,
	  * decodes the bytes into pixmapNet there, and posts the switch to the editor back to the
	  * render thread.
	  */
	 public void Download(){
	        Thread thread = new Thread(new Runnable() {
	            // Reads the response into out and returns the byte count, or 0 after any failure,
	            // which also posts the download message.
	            private int download (byte[] out, String url) {
	                    InputStream in = null;
	                    try {
	                            HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
	                            conn.setDoInput(true);
	                            conn.setDoOutput(false);
	                            conn.setUseCaches(true);
	                            conn.connect();
	                            in = conn.getInputStream();
	                            int numBytes = 0;
	                            while (true) {
	                                    int read = in.read(out, numBytes, out.length - numBytes);
	                                    if (read == -1) break;
	                                    numBytes += read;
	                                    // A full buffer reads 0 from then on: the download ends
	                                    // there if the stream does, and fails if more follows.
	                                    if (numBytes == out.length) {
	                                            if (in.read() == -1) break;
	                                            throw new IOException("Image larger than " + out.length + " bytes");
	                                    }
	                            }
	                            return numBytes;
	                    } catch (Throwable e) {
	                            // The message touches the stage, so it is shown on the render thread.
	                            Gdx.app.postRunnable(new Runnable() {
	                                    @Override public void run () {
	                                    	ShowMessage(StringCantDownload,Color.YELLOW,true);
	                                    }
	                            });
	                    } finally {
	                            StreamUtils.closeQuietly(in);
	                    }
	                    return 0;
	            }

	            @Override public void run () {
	                    // The URL is read once here, so a later prompt does not change this
	                    // download.
	                    String url = strUrl;
	                    // The buffer holds 8 MiB (8,388,608 bytes), and the response is read into
	                    // it until end of stream; a longer one fails.
	                    byte[] bytes = new byte[1024 * 1024 * 8];
	                    int numBytes = download(bytes, url);
	                    // A response with no bytes also yields 0; nothing further happens then and
	                    // no message is shown.
	                    if (numBytes != 0) {
	                            pixmapNet = new Pixmap(bytes, 0, numBytes);
	                            Gdx.app.postRunnable(new Runnable() {
	                                    @Override public void run () {
	                                    	// numPics numbers downloaded pictures for their save
	                                    	// names; net tells LoadImage and SaveImage that the
	                                    	// picture came from pixmapNet.
	                                    	numPics++;
	                                    	net=true;
	                                    	status = "game";
	                                    	InitScreen();
	                                    }
	                            });
	                    }
	            }
	    });
	    // As a daemon the thread does not keep the process alive on exit.
	    thread.setDaemon(true);
	    thread.start();
	  
	 }
	
		/**
		 * Walks the tree depth first and collects files whose extension is bmp, png, jpg, jpeg or
		 * gif; the comparison is case-sensitive, so an upper-case JPG is not collected.
		 */
		public void SearchDir (FileHandle start, Array<FileHandle> files) {
			FileHandle[] dir = start.list();
			for (FileHandle fh : dir) {
				if (fh.isDirectory()) SearchDir(fh, files);
				else {
					if(fh.extension().equals("bmp") ||
						fh.extension().equals("png") ||fh.extension().equals("jpg") ||
						fh.extension().equals("jpeg") ||
					    fh.extension().equals("gif")
							){
						files.add(fh);
					}
				}
			}
		}
 
	/**
	 * List browser: a grey band at the top holds a preview, a scroll list below names each file
	 * with its size, and the folder buttons sit at the bottom. Tapping a list entry previews it;
	 * tapping the preview opens it in the editor.
	 */
	public void GetFiles(String dir) {
		idPre = 0;
		grpGame.clear();
		files.clear();
		file = Gdx.files.external(dir);

		SearchDir(file, files);
		
        // One 4×4 grey texture backs both the band and the first preview; LoadPreview checks for
        // it before freeing the preview's old texture.
        Pixmap pix = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
        pix.setColor(Color.GRAY);
        pix.fillRectangle(0, 0, 4,4);
   
        tex = new Texture(pix,Pixmap.Format.RGBA8888,false);
        tex.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

        imgBGPre = new Image(tex);
        imgBGPre.setWidth(W);
        imgBGPre.setHeight(H/3+12*ss);
        imgBGPre.setX(0);
        imgBGPre.setY(H-imgBGPre.getHeight());

        grpBG.addActor(imgBGPre);	
        
        imgPre = new Image(tex);
        imgPre.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				
				// idPre is the entry last previewed, and net is cleared so LoadImage reads the
				// file from storage.
				strPath = files.get(idPre).path();
				strPic = files.get(idPre).name();
				strPicNoExt = files.get(idPre).nameWithoutExtension();
				net = false;
					
				status = "game";
				InitScreen();
			}
		});
        grpGame.addActor(imgPre);
        
		String[] strings = new String[files.size];

		for(int i=0;i<files.size;i++){
			long size = files.get(i).length();
			// Sizes round up unless the fraction of a kilobyte is under 0.05: 1100 bytes give 1.07
			// + 0.95 → 2 Kb, 1024 bytes give 1.95 → 1 Kb, and an empty file 0 Kb.
			long sizeKb = (long) Math.floor(size/1024.0f+0.95f);
			String strSize = Long.toString(sizeKb)+" "+"Kb";
			strings[i] = files.get(i).name()+" - "+strSize;
		} 
	       
		list = new List(strings, skin);
		
        
		scroll = new ScrollPane(list, skin);
     	// The pane is scaled by sc and sized by 1/sc, so on screen it spans the full width and
     	// fills the gap between the 64-unit button row and the band.
     	scroll.setScale(sc);
     	scroll.setWidth(W/sc);
     	scroll.setHeight((H-imgBGPre.getHeight()-ss*64)/sc);

	    scroll.setX(0);
     	scroll.setY(ss*64);

     	scroll.setSmoothScrolling(true);
     	scroll.setFadeScrollBars(false);
     	scroll.addListener(new ClickListener() {
 			public void clicked(InputEvent event, float x, float y) {
 				ScrollPane sp = (ScrollPane)event.getListenerActor();
 				List list = (List)sp.getChildren().get(0);
	     	// With no files the list is empty, so the tap is ignored.
	     	if(files.size>0){
	     		idPre = list.getSelectedIndex();
	     		LoadPreview(idPre);
			}

 			}
 		});
        grpGame.addActor(scroll);

		InitButtonDir();

        // A folder with no matching files shows the no-files message instead of a preview.
        if(files.size>0){
        	LoadPreview(0);
        }else{
        	ShowMessage(StringNoFiles,Color.YELLOW,true);
        }

	}
	
	public void InitTest(){
	}
	
	 /**
	  * Payload classes for the KryoNet exchange below.
	  */
	 public class SomeRequest {
		    public String text;
		}

		public class SomeResponse {
		    public String text;
		}
	
	 
	/**
	 * Starts a local server and then a client that connects to it.
	 */
	public void KryoNet(){
		
		InitKryoServer();
		InitKryoClient();


	}
	
	/**
	 * Listens on TCP 54555 and UDP 54777 and answers each SomeRequest, after printing its text,
	 * with a SomeResponse reading "Thanks"; a failed bind is printed.
	 */
	public void InitKryoServer(){
		   Server server = new Server();

		    server.start();

		    // And binds to two ports, the first one is the TCP port to be used and the second one
		    // is the UDP port. 
		    try {
		    server.bind(54555, 54777);
		    }catch(Throwable e){
		    	e.printStackTrace();
		    }

		    server.addListener(new Listener() {
				
				@Override
				public void received(Connection connection, Object object) {
			        if (object instanceof SomeRequest) {
				         SomeRequest request = (SomeRequest)object;
				         System.out.println(request.text);

				         SomeResponse response = new SomeResponse();
				         response.text = "Thanks";
				         connection.sendTCP(response);
				     }
				}
				
			});
		}
		
		public void InitKryoClient(){
			Client client = new Client();
		    client.start();
		    // Timeout, host, TCP port and UDP port.
		    try{
		    client.connect(1000, "127.0.0.1", 54555, 54777);
		    }catch(Throwable e){
		    	e.printStackTrace();
		    }

		    SomeRequest request = new SomeRequest();
		    request.text = "Here is the request";
		    client.sendTCP(request);
		    
		    client.addListener(new Listener() {
				
				@Override
				public void received(Connection connection, Object object) {
			        if (object instanceof SomeResponse) {
			        	SomeResponse response = (SomeResponse)object;
				         System.out.println(response.text);
				     }
				}
				
			});

	}
		
		/**
		 * Five buttons across the bottom, each a fifth of the width (at W = 800 they start at 0,
		 * 160, 320, 480 and 640). Labels come from masScan, with the camera folder shortened and
		 * the last shown as "/". The name tbScan<i> gives the masScan index to rescan with
		 * GetFiles.
		 */
		public void InitButtonDir(){
	        for(int i=0; i<5; i++){
	     	   str = masScan[i];
	     	   if(i==1){
	     		  str = "DCIM/Cam";
	     	   }
	     	   if(i==4){
	     		  str = "/";
	     	   }
	     	   TextButton tb = new TextButton(str, skin);
 	         tb.setName("tbScan"+i);
 	         tb.getLabel().setFontScale(sc*ss);
 	         tb.setWidth(W/5);
 	         tb.setHeight(64*ss);
 	         tb.setX((W)*i/5);
 	         tb.setY(0);
 	         tb.addListener( new ClickListener() {
 	     		public void clicked(InputEvent event, float x, float y) {
 	     			TextButton but = (TextButton)event.getListenerActor();
 	     			idScan = Integer.parseInt(but.getName().substring(6));
 	     			GetFiles(masScan[idScan]);
					 
 	     		}
 	     	});
 	        grpSplash.addActor(tb);
		 }
		    
	     
		}
		
		/**
		 * Builds a sample tree of buttons; clicking moo5 removes moo4, which sits under moo3.
		 */
		public void InitTree(){
			  Table table = new Table();
		        table.setX(W / 2);
		        table.setY(H / 2);
		        table.setFillParent(true);
		 
		        Tree tree = new Tree(skin);
		        Tree.Node moo1 = new Tree.Node(new TextButton("moo1", skin));
		        Tree.Node moo2 = new Tree.Node(new TextButton("moo2", skin));
		        Tree.Node moo3 = new Tree.Node(new TextButton("moo3", skin));
		        Tree.Node moo4 = new Tree.Node(new TextButton("moo4", skin));
		        Tree.Node moo5 = new Tree.Node(new TextButton("moo5", skin));
		 
		        tree.add(moo1);
		        tree.add(moo2);
		 
		        moo2.add(moo3);
		        moo3.add(moo4);
		 
		        tree.add(moo5);
		 
		        moo5.getActor().addListener(new ClickListener() {
		 
		            @Override
		            public void clicked(InputEvent event, float x, float y) {
		                tree.remove(moo4);
		            }
		 
		        });
		 
		        table.add(tree).fill();
	        
	        scroll = new ScrollPane(table, skin);
	    	scroll.setScale(ss);
	    	scroll.setBounds(0, 0, W/ss, H/ss);
	    	scroll.setSmoothScrolling(true);
	    	scroll.setFadeScrollBars(false);

	    	grpGame.addActor(scroll);		 
		        
		}
	

	
	/**
	 * Shows a file scaled to fit the band: wide pictures take W − 16 units across and tall ones
	 * the band's height less 16. Example at ss = 1 and H = 480: the band is 172 high, so a
	 * 3000×4000 picture becomes 116 wide and 156 high, centred in the band.
	 */
	public void LoadPreview(int id){
		try{
			// A successful load hides any earlier message, including one left up by a failed
			// preview.
			lblMes.setVisible(false);
			strPic = files.get(id).path();
			
			file = Gdx.files.external(strPic);
			
			pixmapOrg = new Pixmap(file);

			float r = (float)pixmapOrg.getHeight()/(float)pixmapOrg.getWidth();
			int w,h;
			
			if(r<=1){
				w = (int)(W-16*ss);
				h = (int)(w*r);
			}else{
				h = (int)(imgBGPre.getHeight()-16*ss);
				w = (int)((float)h/r);
			}

			pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);

			pixmap.drawPixmap(pixmapOrg, 0, 0, pixmapOrg.getWidth(), pixmapOrg.getHeight(),0,0,w ,h);
			pixmapOrg.dispose();

			tex = new Texture(pixmap,Pixmap.Format.RGBA8888,false);
			tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			pixmap.dispose();
			// The last preview's texture is freed; the first preview replaces the band's grey one,
			// which stays.
			Texture texOld = ((TextureRegionDrawable)imgPre.getDrawable()).getRegion().getTexture();
			if(texOld!=((TextureRegionDrawable)imgBGPre.getDrawable()).getRegion().getTexture()){
				texOld.dispose();
			}
			
			imgPre.setWidth(w);
			imgPre.setHeight(h);
			imgPre.setX((imgBGPre.getWidth()-w)/2.0f+imgBGPre.getX());
			imgPre.setY((imgBGPre.getHeight()-h)/2.0f+imgBGPre.getY());

			imgPre.setDrawable(new TextureRegionDrawable(new TextureRegion(tex)));
			imgPre.setVisible(true);

		}catch(Throwable e){
			
			imgPre.setVisible(false);
			str = StringFailedToLoad+"\n"+path+strPic+"\n\n"+StringGivePermission+"\n\n"+StringPermissionPath+"\n"+StringPermissionPathEnd;
			
			lblMes.setVisible(true);
			frameMes = 0;
			// With the timer off, the failure message stays until another preview succeeds.
			ShowMessage(str,Color.YELLOW,false);
		}
	}
	
	
	/**
	 * Browser that puts 3×3 thumbnail tables on the pages of a PagedScrollPane. The page count is
	 * files/9 + 0.95, truncated: 10 files give 2 pages, 9 give 1, and none give 0.
	 */
	public void GetFiles2(String dir) {
		grpGame.clear();
		files.clear();
		file = Gdx.files.external(dir);

	    file.list();
		
		SearchDir(file, files);
		
        PagedScrollPane scroll = new PagedScrollPane();

        scroll.setBounds(0, 0, W-8*ss,H-8*ss);
        scroll.setSmoothScrolling(true);
        scroll.setPosition(4*ss,4*ss);
        scroll.setTransform(true);
	    scroll.setFlingTime(0.1f);
	   
	    
	     cols = 3;
	     rows = 3;

	     int pages = (int)((float)files.size/(cols*rows)+0.95f);
	     
		for(int p=0; p<pages; p++){
			
	        Table tablePics = new Table().pad(50);
	        tablePics.defaults().pad(20, 40, 20, 40);


			for(int y=0; y<rows; y++){
		    	for(int x=0; x<cols; x++){
		    		
		    		// id = 9·p + 3·y + x, the file shown in that cell.
		    		id = rows*p*cols+cols*y+x;
		    		if(id<files.size){
		    	 file = Gdx.files.external(files.get(id).path());
		    	 
		    	
					try{
					pixmapOrg = new Pixmap(file);
					
					float r = (float)pixmapOrg.getHeight()/(float)pixmapOrg.getWidth();
					int pw,ph;
					
					float limit = 256*ss;
					if(r>=1){
						ph = (int)limit;
					    pw = (int)((float)ph/r);
					}else{
						pw = (int)limit;
						ph = (int)(pw*r);
					}
		
					pixmap = new Pixmap(pw, ph, Pixmap.Format.RGBA8888);
					pixmap.drawPixmap(pixmapOrg, 0, 0, pixmapOrg.getWidth(), pixmapOrg.getHeight(),0,0,pw ,ph);

					tex = new Texture(pixmap,Pixmap.Format.RGBA8888,false);
					tex.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
					
					img = new Image(tex);
					img.setName("pic"+id);
					img.setWidth(pw);
					img.setHeight(ph);
					img.addListener( new ClickListener() {
						public void clicked(InputEvent event, float x, float y) {
							img=(Image)event.getListenerActor();
							// pic<id> gives the file to open.
							idPre = Integer.parseInt(img.getName().substring(3));
							
							strPath = files.get(idPre).path();
							strPic = files.get(idPre).name();
							strPicNoExt = files.get(idPre).nameWithoutExtension();
								
							status = "game";
							InitScreen();
							
						}
					});

					tablePics.add(img);
	 
				}catch(Throwable e){
		 			
			    	str = StringFailedToLoad+path
		    		+files.get(id)+"\n"+"\n"+StringGivePermission+"\n"+StringPermissionPath+"\n"+StringPermissionPathEnd;

				}
		    		}
			}
	    	 tablePics.row();
		}


	    scroll.addPage(tablePics);
	    
	}
		

	    grpGame.addActor(scroll);
	  
	    InitButtonDir2();
	}
	
	/**
	 * Same folder-button row, but rescanning with GetFiles2.
	 */
	public void InitButtonDir2(){
        for(int i=0; i<5; i++){
     	   str = masScan[i];
     	   if(i==1){
     		  str = "DCIM/Cam";
     	   }
     	   if(i==4){
     		  str = "/";
     	   }
     	   TextButton tb = new TextButton(str, skin);
	         tb.setName("tbScan"+i);
	         tb.getLabel().setFontScale(sc*ss);
	         tb.setWidth(W/5);
	         tb.setHeight(64*ss);
	         tb.setX((W)*i/5);
	         tb.setY(0);
	         tb.addListener( new ClickListener() {
	     		public void clicked(InputEvent event, float x, float y) {
	     			TextButton but = (TextButton)event.getListenerActor();
	     			idScan = Integer.parseInt(but.getName().substring(6));
					 GetFiles2(masScan[idScan]);
				}
	     	});
	        grpSplash.addActor(tb);
		 }
	}

	/**
	 * Stretches the texture over the whole screen as a background actor; InitTitle reads this
	 * actor's width.
	 */
	public void InitBG(Texture _img){
		ratio = (float)_img.getHeight()/(float)_img.getWidth();

		actor = new Image(_img);
		actor.setWidth(W);
		actor.setHeight(H);
		grpBG.addActor(actor);	
	}
	
	public void InitBGGame(){
		imgBG = new Image(imgBGGame);
		imgBG.setWidth(W);
		imgBG.setHeight(H);
		grpBG.addActor(imgBG);	
	}
	
	/**
	 * Frames the screen with four bars of the side texture: two along the bottom and top, and two
	 * set at x = sizeSide and x = W that, turned a quarter about their lower-left corner, cover
	 * the left and right edges.
	 */
	public void InitSide(){
		img = new Image(imgSide);
		img.setWidth(H);
		img.setHeight(sizeSide);
		img.setRotation(90);
		img.setX(sizeSide);
		img.setY(0);
		grpCtrl.addActor(img);
		
		img = new Image(imgSide);
		img.setWidth(H);
		img.setHeight(sizeSide);
		img.setRotation(90);
		img.setX(W);
		img.setY(0);
		grpCtrl.addActor(img);

		img = new Image(imgSide);
		img.setWidth(W);
		img.setHeight(sizeSide);
		img.setX(0);
		img.setY(0);
		grpCtrl.addActor(img);
		
		img = new Image(imgSide);
		img.setWidth(W);
		img.setHeight(sizeSide);
		img.setX(0);
		img.setY(H-sizeSide);
		grpCtrl.addActor(img);
	}
	
	/**
	 * Two selection markers, one for the base column and one for the shades, each the size of a
	 * swatch.
	 */
	public void InitPointer(){
		actorPointer = new Image(imgPointer);
		actorPointer.setWidth(wColor);
		actorPointer.setHeight(wColor);
		
		actorPointer2 = new Image(imgPointer);
		actorPointer2.setWidth(wColor);
		actorPointer2.setHeight(wColor);
	}
	
	/**
	 * Loads effect row ids: shaders first, then the colour columns, shown only for mix_color, then
	 * the slider. For a row with a step, the slider takes its range, step and start; an animated
	 * row also turns on per-frame redraws and shows the checkbox. amount is read back from the
	 * slider so it holds the clamped, stepped start; a row without a step keeps the previous
	 * amount. Either way RunShader draws the result.
	 */
	public void InitShader(int ids){
		

		SetShader(masShader[ids][4],masShader[ids][5]);

		if(ids==23){
			grpColor.setVisible(true);
		}else{
			grpColor.setVisible(false);
		}

		grpSubColor.setVisible(grpColor.isVisible());

		sliderMin = Float.parseFloat(masShader[ids][0]);
		sliderMax = Float.parseFloat(masShader[ids][1]);
		sliderStep = Float.parseFloat(masShader[ids][2]);
		sliderPos = Float.parseFloat(masShader[ids][3]);
		sliderAni = Float.parseFloat(masShader[ids][7]);

		if(sliderStep>0){
			sliderEffect.setRange(sliderMin, sliderMax);
			sliderEffect.setStepSize(sliderStep);
			sliderEffect.setValue(sliderPos);
			sliderEffect.setVisible(true);
			
			if(sliderAni==1){
				ani = true;
				cbEffect.setVisible(true);
			}

			amount = sliderEffect.getValue();
			
			RunShader();
		}else{
			RunShader();
		}

	}
	
	
	/**
	 * Vertical zoom slider from 0.1 to 5 in steps of 0.1, starting at the fit zoom; moving it sets
	 * cam.zoom to the inverse, so 2 shows the picture twice as large. Pinch zoom changes zoom too
	 * but leaves this slider where it was.
	 */
	public void InitSliderZoom(){
		sliderZoom = new Slider(0.1f, 5, 0.1f, true, skin);
		sliderZoom.setName("sliderZoom");
		sliderZoom.setValue(zoom);
		sliderZoom.setWidth(64*ss);
		sliderZoom.setHeight(200*ss);
		sliderZoom.setPosition(W-sizeSide/2-sliderZoom.getWidth()/2.0f,sliderZoom.getHeight());
		sliderZoom.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				Slider sl = (Slider)actor;
				zoom = sl.getValue();
				cam.zoom  = 1/zoom;
			}
		});
		grpCtrl.addActor(sliderZoom);
	}
	
	/**
	 * InitShader resets the range, step and value for each effect; a change updates amount and
	 * redraws only while an effect is set.
	 */
	public void InitSliderEffect(){		
		sliderEffect = new Slider(0, 10, 1, false, skin);
		sliderEffect.setName("slider");		
		sliderEffect.setWidth(W/2);
		sliderEffect.setHeight(ss*64);
		sliderEffect.setPosition((W-sliderEffect.getWidth())/2.0f,ss*32);
	
    	sliderEffect.setLayoutEnabled(true);
        sliderEffect.setVisible(false);
        sliderEffect.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				Slider sl = (Slider)actor;
				amount = sl.getValue();
				if(setShader){
					RunShader();
				}
			}
		});

		grpSlider.addActor(sliderEffect);
		
		// The checkbox decides whether an animated effect gets v_frame; ticking it restarts frame
		// from 0.
		cbEffect = new CheckBox("", skin);
		cbEffect.setName("cboxAni");
		cbEffect.setWidth(ss*64);
		cbEffect.setHeight(ss*32);
		cbEffect.setX(sliderEffect.getX() + sliderEffect.getWidth()+ss*64);
		cbEffect.setY(sliderEffect.getY() + (sliderEffect.getHeight() - cbEffect.getHeight()) / 2f);
		cbEffect.setChecked(true);
		cbEffect.setClip(true);
		cbEffect.setVisible(false);
		cbEffect.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				CheckBox cb = (CheckBox)actor;
				if (cb.isChecked()) {
					frame = 0;
				}
			}
		});
		grpSlider.addActor(cbEffect);

	}
	
	/**
	 * Border-size slider; InitFrames resets its range per type, and each change redraws the frame
	 * at the new size. For mask and overlay frames each change adds a history entry.
	 */
	public void InitSliderFrames(){
        sliderFrames = new Slider(sizeFrameMin, 20, 1, true, skin);
        sliderFrames.setName("sliderFrames");
        sliderFrames.setValue(sizeFrameMin);
        sliderFrames.setWidth(64*ss);
        sliderFrames.setHeight(200*ss);
        sliderFrames.setPosition(12*ss,sliderFrames.getHeight());
        sliderFrames.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				Slider sl = (Slider)actor;
				if(typeFrame==1 || typeFrame==2){
					MakeFrames(sl.getValue());
				}
				if(typeFrame==3){
					MakeFrameMask(sl.getValue());
				}
				if(typeFrame==4){
					MakeFrameOrig(sl.getValue());
				}
			}
		});
        grpCtrl.addActor(sliderFrames);
        
        sliderFrames.setVisible(false);

	}
	
	
	/**
	 * Picks the title strip for the language: row 0 of the title atlas for English, row 1 for
	 * Russian, each 1024×128. It reads actor, the background InitBG made, so InitBG has to run
	 * first.
	 */
	public void InitTitle(){
		int row = 0;

		if(Lang.equals("en")){
			row = 0;
		}
		if(Lang.equals("ru")){
			row = 1;
		}

		rect = new TextureRegion(imgTitle,0,row*128,1024,128);
		img = new Image(rect);
		img.setWidth(W);
		img.setHeight(128*ss);
		img.setPosition((W-actor.getWidth())/2.0f,H-img.getHeight()-16*ss);
		grpGame.addActor(img);
	}
	

	/**
	 * Frame order: clear to white, draw the backgrounds, then in the editor redraw an animated
	 * effect and draw the picture, then the controls on top, then the per-screen batch drawing.
	 * status is compared with == here; this holds because every value assigned to status is a
	 * string literal, and equal literals are one interned object.
	 */
	public void render () {
		dt = Gdx.graphics.getDeltaTime();
		
		CountTime();
		
		mouseX = input.getX();
		mouseY = input.getY();
		
	    Gdx.gl20.glClearColor(1, 1,1,1);
	    Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stageBG.act(dt);
		stageBG.draw();
		if(status=="game"){
			if(ani){
				RunShader();
			}
			stage2.act(dt);
			stage2.draw();
		}
		stage.act(dt);
		stage.draw();
		
		batch.begin();


		if(status == "menu"){
			
			DrawScreenMenu();
		}else if(status == "game"){
			DrawScreenGame();
		}else if(status == "selectPic"){
			DrawScreenSelect();
		}

		batch.end();
		
	}
	
	public void DrawScreenMenu(){
		
	}
	
	/**
	 * Animates the page slide: each moving picture steps by velX while velX grows by 2·ss in size
	 * every frame, until it has travelled W, then snaps to its slot for the current slide. Example
	 * at ss = 1 and W = 800 starting at −0.01: steps of 0.01, 2.01, 4.01 and so on reach 800 after
	 * 29 frames. The label then counts pictures through the current page, (slide + 1)·4.
	 */
	public void DrawScreenSelect(){
				   
		    for(int i=0; i<masPic.size; i++){
			    obj = masPic.get(i);
			if(obj.move){
			    if(obj.cx<W){
			    	xPos=obj.img.getX();
			    	yPos=obj.img.getY();

			    	xPos+=obj.velX;
			    	obj.cx+=Math.abs(obj.velX);

			    	if(obj.velX>0){
				    	obj.velX += ss*2;
			    	}
			    	if(obj.velX<0){
				    	obj.velX -= ss*2;
			    	}

			    	obj.img.setPosition(xPos,yPos);
			    }else{
			    	obj.move = false;
			    	obj.cx = 0;
			
			    	float posX = (obj.set-slide)*W+xPosSlide+obj.col*(wPic + (float)16*ss);
			    	obj.img.setX(posX);
			    	lblNum.setText(Integer.toString((slide+1)*colPic*rowPic)+"/"+files.size);
			    	
					if(obj.img.getX()>0 && obj.img.getX()<W){
						idPicShow = obj.id+1;
					}
			    }	
		
		    }


	}
	}
	
	
	/**
	 * In the editor each frame records new touches and draws overlay text.
	 */
	public void DrawScreenGame(){
		CheckControls();
		
		DrawText();

  }
	
	public void DrawText(){
	}

	/**
	 * Centres each help line across the screen; lines go downward one line height apart, around
	 * the screen's middle.
	 */
	public void InitTextHelp(){
		 for(int i=0;i<masHelp.size;i++){
			 strText = masHelp.get(i);
	    	 bounds = fontTitle.getBounds(strText);
	    	 yStart = (int)(masHelp.size*fontTitle.getLineHeight()/2.0f);
	        lbl = new Label(strText, new Label.LabelStyle(fontTitle, fontTitle.getColor()));
	        lbl.setPosition((W - bounds.width)/2.0f, yStart+(H - bounds.height-i*fontTitle.getLineHeight()*2.0f)/2.0f);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		 }
		 
	   }
	
	/**
	 * Adds two centred credit lines, built from StringAuthor and a fixed web address, in the lower
	 * part of the screen.
	 */
	public void InitTextCredits(){
		 Array<String> masCredits = new Array<String>();
		 masCredits.add(StringAuthor+" (c) 2017");
		 masCredits.add("www.photo-app.example");

		 for(int i=0;i<masCredits.size;i++){
			 strText = masCredits.get(i);
	    	 bounds = fontTitle.getBounds(strText);
	    	 yStart = (int)(masCredits.size*font.getLineHeight()/2.0f);
	        lbl = new Label(strText, new Label.LabelStyle(fontTitle, fontTitle.getColor()));
	        lbl.setPosition((W - bounds.width)/2.0f, yStart+(H/3 - bounds.height-i*fontTitle.getLineHeight()*2.0f)/2.0f);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		 }
		 
	   }
	

	/**
	 * frame counts rendered frames and feeds v_frame for animated effects. The message timer hides
	 * lblMes after 200 frames, about 3.3 seconds at 60 frames a second.
	 */
	public void CountTime(){
		frame+=1;
		if(frameTime>=1){
				frameTime = 0;
				frameTime += 1;
				countSec++;

				if(countSec==60){
					countSec = 0;
					countMin++;
				}
				if(countMin==60){
					countMin = 0;
					countHour++;
				}
				if(countSec<10){
					GameTimeSec = "0"+countSec;
				}else{
				    GameTimeSec = Integer.toString(countSec);
				}

				if(countMin<10){
					GameTimeMin = "0"+countMin;
				}else{
				    GameTimeMin = Integer.toString(countMin);
				}

				if(countHour<10){
					GameTimeHour = "0"+countHour;
				}else{
				    GameTimeHour = Integer.toString(countHour);
				}

				GameTime = GameTimeHour+":"+GameTimeMin+":"+GameTimeSec;
		}
		if(timerMes){
			frameMes+=1;
			if(frameMes==200){
				frameMes = 0;
				timerMes = false;
				lblMes.setVisible(false);
			}
		}
	}
	

	/**
	 * Notes a new touch and the screen y where it began.
	 */
	public void CheckControls(){
	 
	if(input.justTouched()){
		touch = true;
		yTouch = mouseY;

	}
	  
			 
	}
	
	// Frees a canvas: its texture and the pixmap that the texture was made from.
	public void FreeCanvas(Image img){
		// consumePixmap hands back the pixmap the texture was built from, so both the pixmap and
		// the texture are released.
		Texture t = ((TextureRegionDrawable)img.getDrawable()).getRegion().getTexture();
		t.getTextureData().consumePixmap().dispose();
		t.dispose();
	}

	/**
	 * Shows pixCanvas as the new canvas and appends it to the history. The texture keeps
	 * pixCanvas, which is not disposed here, because Undo and FreeCanvas reach it later through
	 * the texture data. The canvas is sized CW×CH whatever the pixmap's size.
	 */
	public void AddCanvas(Pixmap pixCanvas){
		stage2.clear();

		tex = new Texture(pixCanvas, Pixmap.Format.RGBA8888, false);
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		imgCanvas = new Image(tex);
		imgCanvas.setName("canvas");
		imgCanvas.setWidth(CW);
		imgCanvas.setHeight(CH);
		imgCanvas.setX(CX);					
		imgCanvas.setY(CY);					

		imgCanvas.setDrawable(new TextureRegionDrawable(new TextureRegion(tex)));
		stage2.addActor(imgCanvas);
		
		masImage.add(imgCanvas);
		
		
	}

	/**
	 * Angle in degrees from point 1 to point 2, turned so that straight up (positive y) is 0:
	 * (0,0)→(0,1) gives 0 and (0,0)→(1,0) gives −90.
	 */
	public float FindAngle(float x1,float y1,float x2,float y2){
	    return (float) (Math.atan2((y2 - y1),(x2 - x1))*R2D)-90;
	}
	
	

	/**
	 * Passes the touch, in screen coordinates, to the controls stage and reports it as unhandled;
	 * touchUp and touchDragged do the same.
	 */
	public boolean touchDown (int x, int y, int pointer, int button) {
       stage.touchDown(x, y, pointer, button);

	   return false;
	   }



	public boolean touchUp (int x, int y, int pointer, int button) {
		
	   stage.touchUp(x, y, pointer, button);
	   
	   return false;
	}

	public boolean touchDragged (int x, int y, int pointer) {
		
	   stage.touchDragged(x, y, pointer);

	   return false;
	}


	public boolean touchMoved (int x, int y) {
	   return false;
	}

	/**
	 * Only the batch's projection follows the new size; the stages keep the size they were made
	 * with.
	 */
	public void resize (int width, int height) {
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
	}

	public void pause () {
	}

	public void resume () {
	}


	/**
	 * Back key: quits from the menu, takes English from the language screen, returns from the
	 * browser to the menu and from the editor to the browser; any other screen goes to the menu.
	 */
	@Override
	public boolean keyDown(int key) {
	    if(key ==Input.Keys.BACK){
	     	
	    	if(status.equals("menu")){
	     		
				System.exit(0);
	    	}else if(status.equals("lang")){
				Lang = "en";
				status = "menu";
				
				Init();
				InitScreen();
	    		
	    	}else if(status.equals("select")){
				ExitToMenu();
	    	}else if(status.equals("game")){
				status = "select";
				InitScreen();
	    	}else if(!status.equals("menu")){
				ExitToMenu();
	    	}

	     }
		return false;
	}


	@Override
	public boolean keyTyped(char character) {
		
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		 
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
       return false;
	}
	
    @Override
    public boolean tap(float x, float y, int count, int button) {
            return false;
    }

    @Override
    public boolean longPress(float x, float y) {
            return false;
    }

    /**
     * Flings page the thumbnail browser, and only while status is "selectPic".
     */
    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
    	if(status=="selectPic"){
 	       Slide(velocityX, velocityY);
    	}
            return false;
    }

    /**
     * Drags pan the picture in the editor while no panel is open, and only inside a middle area
     * two button sizes in from every edge. Dividing by zoom keeps the picture under the finger: at
     * zoom 2 a 100-pixel drag moves the camera 50 world units. x is subtracted and y added because
     * screen y grows downward.
     */
    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
    	if (status.equals("game") && !showEffects && !showFrames)
    	{
    		if(x>bGameW*2 && x<W-bGameW*2 && y>bGameH*2 && y<H-bGameH*2){	
			cam.position.x -=  deltaX/zoom;
			cam.position.y +=  deltaY/zoom;

    		}
     	
    	}
            return false;
    }

	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}
		
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {

		return false;
		
	}

	/**
	 * Pinch zooms by 3 percent per event, out when the fingers close and in when they spread, only
	 * in the editor with no panel open. The bounds are checked before the step, so zoom can pass
	 * them by one step: 9.9 becomes about 10.2. The zoom slider is not moved.
	 */
	@Override
	public boolean zoom(float org, float cur) {
    	
    	if (status.equals("game") && !showEffects && !showFrames)
    	{
            if(cur<org){
     		   if(zoom>0.1f){
     			    zoom *= 0.97f;
	    	    	cam.zoom = 1/zoom;
     		   }
            }else{
     		   if(zoom<10){
     			    zoom *= 1.03f;
	    	    	cam.zoom = 1/zoom;
     		   }
            }
            
       	}
           return false;
    }
	
}
