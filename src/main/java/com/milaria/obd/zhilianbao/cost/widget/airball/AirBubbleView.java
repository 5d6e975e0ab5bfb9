/*
 * Draws coloured circular bubbles that each show a percentage and an icon, bob up and down, and
 * grow when tapped. The constructor sorts the data by value, largest first. On the first draw, the
 * canvas size fixes an eleven-slot grid and the bubble and text sizes, and each bubble gets a
 * ShapeHolder in a random slot; up to three of the first three values that are 60 or more go to
 * the middle row. Endlessly repeating ObjectAnimators then change each holder's y, and every tick
 * calls invalidate so onDraw repaints from the holders. A tap is matched by distance to a bubble's
 * centre; it pauses that bubble's bounce, runs a grow-and-move set on it and reports it to the
 * listener, and the bounce restarts when the set ends.
 */
package com.milaria.obd.zhilianbao.cost.widget.airball;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import cn.android_mobile.toolkit.Lg;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class AirBubbleView extends View implements ValueAnimator.AnimatorUpdateListener,
		GestureDetector.OnGestureListener {
	public static final String TAG = "AirBubbleView";

	/**
	 * Length in milliseconds of one full bounce cycle. It is also the upper bound of each bounce's
	 * random start delay, and twice the length of each leg of the tap animation.
	 */
	public static final int DURATION = 3000;

	/**
	 * Sorted by value, largest first, once the constructor runs. That order decides slot choice in
	 * addBalls, which bubble wins a tap where bubbles overlap, and the index match with
	 * moveAnimations.
	 */
	private ArrayList<AirBall> airballDatas = new ArrayList<AirBall>();
	/**
	 * One bounce animator per bubble, in the same order as airballDatas, so scaleAirBallIndex also
	 * picks the tapped bubble's animator. The list is built only while it is empty.
	 */
	private ArrayList<Animator> moveAnimations = new ArrayList<Animator>();;
	private OnBallClickListner onBallClickListner;
	/**
	 * The tap animation set; while it reports started, further taps are ignored.
	 */
	private Animator bounceScaleAnim = null;
	/**
	 * Eleven slot corners built once, on the first draw. The first three form the middle row; the
	 * rest form the top and bottom rows.
	 */
	private ArrayList<AirBallPostion> mAirBallPostions = new ArrayList<AirBallPostion>();

	private float standardballPosiSize;// 在角落的气泡的尺寸
	/**
	 * Read from the canvas on every draw, but the slot layout and sizes use only the values from
	 * the first draw.
	 */
	private int viewCanvasHeight = 0, viewCanvasWidth = 0;// 画布的高度，宽度
	private Random random = new Random();
	/**
	 * A third of standardballPosiSize: how far each bubble moves up and down from its slot.
	 */
	private float moveAnimationYOffset;

	/**
	 * -1 means no bubble is tapped; onDraw skips this index and draws scaleAirBall last instead.
	 */
	private int scaleAirBallIndex = -1;// 被点击的气泡的索引
	private AirBall scaleAirBall;// 被点击的气泡
	// 变大的气泡文字出现的持续时间
	public static final int DURATION_SCALE = 3000;
	public static final String TEXT_SUFFIX = "%";
	// 放大气泡的
	private long startTimeForScaleAnimation = 0;
	/**
	 * Base diameter. It is replaced by a third of the canvas's short side on the first draw, then
	 * scaled per bubble by getBallSizeByPercent.
	 */
	private float ballSize = 70;
	private Paint paint = new Paint();
	private Paint paintImg = new Paint();
	private RectF bitmaRec = null;
	// 根据不同的气泡设置文字的大小
	private int maxTextSize = 36;
	private int mormalTextSize = 16;
	private int minTextSize = 12;

	private GestureDetector detector;

	/**
	 * Scratch reference shared by the drawing, tap-animation and text-size methods.
	 * getTextSizeByPercent reads it, so each caller first sets it to the bubble it is working on.
	 */
	private ShapeHolder ballShapeHolder = null;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param airballDatasa
	 * 
	 */
	public AirBubbleView(Context context, ArrayList<AirBall> airballDatasa) {
		super(context);
		// A null list leaves the empty default list, so the view draws only the white background.
		if (airballDatasa != null) {
			airballDatas = airballDatasa;
		}
		detector = new GestureDetector(context, this);
		disableHardwareAccelerated();
		initSomeParmars();

		// Sorts the caller's own list in place, largest value first: values 75, 30, 90 become 90,
		// 75, 30.
		Collections.sort(airballDatas, new Comparator<AirBall>() {

			@Override
			public int compare(AirBall lhs, AirBall rhs) {

				return Double.compare(Double.valueOf(rhs.getValue()),
						Double.valueOf(lhs.getValue()));

			}
		});
		// Ensures onDraw runs, since onDraw is what lays out the bubbles and starts their bounce.
		setWillNotDraw(false);
	}

	public OnBallClickListner getOnBallClickListner() {
		return onBallClickListner;
	}

	public void setOnBallClickListner(OnBallClickListner onBallClickListner) {
		this.onBallClickListner = onBallClickListner;
	}

	public interface OnBallClickListner {

		public void OnBallClick(AirBall airBall);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		detector.onTouchEvent(event);

		// Returning true keeps the whole gesture coming to this view, so the detector also sees
		// the up event that triggers onSingleTapUp.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The whole frame is repainted each time from the holders' current x, y, width and height.
		canvas.drawColor(Color.WHITE);

		viewCanvasHeight = canvas.getHeight();
		viewCanvasWidth = canvas.getWidth();
		// Does work only on the first draw; later size changes do not move or resize the bubbles.
		initAirBallPos();

		// The tapped bubble is skipped here and drawn last below, so its grown shape paints over
		// its neighbours.
		for (int i = 0; i < airballDatas.size(); i++) {
			if (i == scaleAirBallIndex) {
				continue;
			} else {
				drawBallOnCanvas(canvas, airballDatas.get(i));
			}
		}

		drawScaleBallOnCanvas(canvas, scaleAirBall);

		// Starts the bounce animators whenever none reports started. On the first draw this comes
		// right after the holders are created, and createMoveAnimation needs those holders.
		if (!isAnimationStart()) {
			startAnimation();
		}
	}

	/**
	 * 画气泡
	 * 
	 * @param canvas
	 *            画布
	 * @param airball
	 *            画的气泡
	 */
	private void drawBallOnCanvas(Canvas canvas, AirBall airball) {

		// Also sets the shared field, which getTextSizeByPercent then reads to make the text a
		// quarter of this bubble's height.
		ballShapeHolder = airball.getShapeHolder();
		// Drawing happens in the bubble's own coordinates, with its top-left corner at the origin.
		// The matching translate at the end puts the canvas back for the next bubble.
		canvas.translate(ballShapeHolder.getX(), ballShapeHolder.getY());
		ballShapeHolder.getShape().draw(canvas);

		paint.setTextSize(getTextSizeByPercent(airball));
		// The value plus % is centred horizontally, with its baseline at 80% of the bubble's
		// height.
		canvas.drawText(airball.getValue() + TEXT_SUFFIX,
				ballShapeHolder.getWidth() / 2f,
				ballShapeHolder.getHeight() * 8f / 10, paint);

		// 图片的绘制区域
		bitmaRec = new RectF(
				ballShapeHolder.getWidth() / 2f - ballShapeHolder.getHeight()
						/ 4f,
				ballShapeHolder.getHeight() / 2f - ballShapeHolder.getHeight()
						* 3f / 8, ballShapeHolder.getWidth() / 2f
						+ ballShapeHolder.getHeight() / 4,
				ballShapeHolder.getHeight() / 2f + ballShapeHolder.getHeight()
						/ 8);

		// The icon is scaled to half the bubble's height and drawn into bitmaRec, a box that runs
		// from an eighth to five eighths of the height. For a 360 by 360 bubble the box spans x 90
		// to 270 and y 45 to 225, above the text baseline at 288.
		Bitmap bitmap = Bitmap.createScaledBitmap(airball.getIcon(),
				(int) (ballShapeHolder.getHeight() / 2),
				(int) (ballShapeHolder.getHeight() / 2), true);
		// 防止图片锯齿的问题
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		// 绘制图片
		canvas.drawBitmap(bitmap, null, bitmaRec, paintImg);
		canvas.translate(-ballShapeHolder.getX(), -ballShapeHolder.getY());
	}

	/**
	 * 画出点击的气泡(目的是为了放大的动画的完整性)
	 * 
	 * @param canvas
	 *            画布
	 * @param airball
	 *            画的气泡
	 */
	private void drawScaleBallOnCanvas(Canvas canvas, AirBall airball) {
		// Null when no tap animation is running, or when the last tap hit no bubble.
		if (airball == null) {
			return;
		}
		// Same layout as drawBallOnCanvas, but the holder's width and height are the ones the tap
		// animation is growing, so the text and icon scale with it.
		ballShapeHolder = airball.getShapeHolder();
		canvas.translate(ballShapeHolder.getX(), ballShapeHolder.getY());
		ballShapeHolder.getShape().draw(canvas);
		float scaleTextsize = getTextSizeByPercent(airball);
		paint.setTextSize(scaleTextsize);
		canvas.drawText(airball.getValue() + TEXT_SUFFIX,
				ballShapeHolder.getWidth() / 2f,
				ballShapeHolder.getHeight() * 8f / 10, paint);

		// 图片的绘制区域
		bitmaRec = new RectF(
				ballShapeHolder.getWidth() / 2f - ballShapeHolder.getHeight()
						/ 4f,
				ballShapeHolder.getHeight() / 2f - ballShapeHolder.getHeight()
						* 3f / 8, ballShapeHolder.getWidth() / 2f
						+ ballShapeHolder.getHeight() / 4,
				ballShapeHolder.getHeight() / 2f + ballShapeHolder.getHeight()
						/ 8);

		Bitmap bitmap = Bitmap.createScaledBitmap(airball.getIcon(),
				(int) (ballShapeHolder.getHeight() / 2),
				(int) (ballShapeHolder.getHeight() / 2), true);
		// 防止图片锯齿的问题
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		// 绘制图片
		canvas.drawBitmap(bitmap, null, bitmaRec, paintImg);
		canvas.translate(-ballShapeHolder.getX(), -ballShapeHolder.getY());
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Every tick of the bounce and tap animators lands here and requests a redraw.
		invalidate();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes both sizes straight from the specs, whatever their modes, so the view fills the
		// space its parent offers.
		int widthE = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), widthE);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		Log.i("guster", "onDown");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.i("guster", "onShowPress");

	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		Log.i("guster", "onSingleTapUp");
		// One tap animation at a time: taps during the set are dropped.
		if (bounceScaleAnim != null && bounceScaleAnim.isStarted()) {
			Log.i(TAG, "scale animation is runing");
		} else {
			// eventPosInWhere also sets scaleAirBallIndex, which createScaleAnimation and onDraw
			// rely on, so it must run first.
			scaleAirBall = eventPosInWhere(event);
			if (scaleAirBall != null) {
				createScaleAnimation(scaleAirBall);
				if (onBallClickListner != null) {
					// The listener is told after the animation has started.
					onBallClickListner.OnBallClick(scaleAirBall);
				}

			}
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.i("guster", "onScroll");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.i("guster", "onLongPress");

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.i("guster", "onFling");
		return false;
	}

	private void initSomeParmars() {
		// Text paint is white, anti-aliased and centred on its x; its size is reset for each
		// bubble when it is drawn.
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(24);
		paintImg.setAntiAlias(true);
	}

	/**
	 * 
	 * Desc 初始化气泡的出现的位置
	 * 
	 */
	private void initAirBallPos() {

		// Runs once: later calls return as soon as the slot list is filled.
		if (mAirBallPostions != null && mAirBallPostions.size() > 0) {
			return;
		}
		// 设置气泡x轴方向的间隔单位
		int rx;
		// 设置气泡y轴方向的间隔
		int ry;
		// The grid has 13 units across the width and 8 along the short side, balls a third of
		// the short side. For a 1080 by 1920 canvas, rx is 83, ry is 135,
		// ballSize is 360.
		if (viewCanvasHeight >= viewCanvasWidth) {
			standardballPosiSize = 2 * (viewCanvasWidth / 13);
			rx = viewCanvasWidth / 13;
			ry = viewCanvasWidth / 8;
			ballSize = viewCanvasWidth / 3;
			// With the 1080 width, text sizes come to 120 normal, 97 minimum and 240 maximum, and
			// standardballPosiSize to 166.
			mormalTextSize = (int) ((ballSize / 3));
			minTextSize = (int) (mormalTextSize * Math.pow(0.9, 2));
			maxTextSize = mormalTextSize * 2;
		} else {
			// Landscape: sizes come from the height, though rx still divides the width, and the
			// normal text is half the ball size rather than a third.
			standardballPosiSize = 2 * (viewCanvasHeight / 13);
			rx = viewCanvasWidth / 13;
			ry = viewCanvasHeight / 8;
			ballSize = viewCanvasHeight / 3;
			mormalTextSize = (int) ((ballSize / 2));
			minTextSize = (int) (mormalTextSize * Math.pow(0.9, 2));
			maxTextSize = mormalTextSize * 2;
		}
		Log.i(TAG, "rx=" + rx + ";ry=" + ry);

		// 中间一行的三个位置
		AirBallPostion airBallPostion11 = new AirBallPostion(3 * rx, 3 * ry);
		// Each slot is the top-left corner of a bubble, not its centre. In the 1080 example the
		// middle row sits at y 405, with x at 249, 498 and 747.
		mAirBallPostions.add(airBallPostion11);

		AirBallPostion airBallPostion12 = new AirBallPostion(6 * rx, 3 * ry);
		mAirBallPostions.add(airBallPostion12);
		AirBallPostion airBallPostion13 = new AirBallPostion(9 * rx, 3 * ry);
		mAirBallPostions.add(airBallPostion13);
		// 上面一行的四个位置
		AirBallPostion airBallPostion21 = new AirBallPostion((int) (1.5 * rx),
				1 * ry);
		// Top row at y equal to ry; 1.5 * rx is truncated, so 124 for an rx of 83.
		mAirBallPostions.add(airBallPostion21);
		AirBallPostion airBallPostion22 = new AirBallPostion((int) (4.5 * rx),
				1 * ry);
		mAirBallPostions.add(airBallPostion22);
		AirBallPostion airBallPostion23 = new AirBallPostion((int) (7.5 * rx),
				1 * ry);
		mAirBallPostions.add(airBallPostion23);

		AirBallPostion airBallPostion24 = new AirBallPostion((int) (10.5 * rx),
				1 * ry);
		mAirBallPostions.add(airBallPostion24);

		// 下面一行的四个位置
		AirBallPostion airBallPostion25 = new AirBallPostion((int) (1.5 * rx),
				5 * ry);
		// Bottom row at 5 * ry, which is 675 in the 1080 example.
		mAirBallPostions.add(airBallPostion25);
		AirBallPostion airBallPostion26 = new AirBallPostion((int) (4.5 * rx),
				5 * ry);
		mAirBallPostions.add(airBallPostion26);
		AirBallPostion airBallPostion27 = new AirBallPostion((int) (7.5 * rx),
				5 * ry);
		mAirBallPostions.add(airBallPostion27);
		AirBallPostion airBallPostion28 = new AirBallPostion((int) (10.5 * rx),
				5 * ry);
		mAirBallPostions.add(airBallPostion28);

		// Holders are created here on the first draw, so they do not exist before the view has
		// been drawn once.
		addBalls();

	}

	/**
	 * 
	 * Desc 加入气泡
	 * 
	 * @param airBall
	 *            气泡数据
	 * @param airBallPostion
	 *            气泡位置
	 * @return 画的shap
	 */
	private ShapeHolder addBall(AirBall airBall,
			AirBallPostion airBallPostion) {
		// The oval is resized to a square of the bubble's diameter, so it draws as a circle.
		OvalShape circle = new OvalShape();

		circle.resize(getBallSizeByPercent(airBall),
				getBallSizeByPercent(airBall));
		ShapeDrawable ballDrawable = new ShapeDrawable(circle);

		// Create a ShapeHolder for this shape
		ShapeHolder shapeHolder = new ShapeHolder(ballDrawable);
		// ObjectAnimators later change this holder's x and y, so the slot corner is only the
		// starting point.
		shapeHolder.setX(airBallPostion.getPosX());
		shapeHolder.setY(airBallPostion.getPosY());
		Paint ballPaint = ballDrawable.getPaint();

		int color = airBall.getColor();
		// The drawable's own paint gets the bubble's colour.
		ballPaint.setColor(color);

		shapeHolder.setPaint(ballPaint); // Applies the paint to the shape
		return shapeHolder;
	}

	/**
	 * 
	 * Desc 在11个位置加上气泡，其中前3个气泡里百分比不小于60的随机放在前3个
	 * 位置，其余的随机放在后面的位置
	 * 
	 */
	private void addBalls() {
		// Slot indexes already taken. They are autoboxed Integers, so contains compares values.
		ArrayList<Integer> ballPosiList = new ArrayList<Integer>();
		// Counts bubbles placed in the eight outer slots, including ones that share a slot.
		int lowerTaken = 0;
		// 装气泡，在位置中随机选择一个未被占用的位置来放
		for (int i = 0; i < airballDatas.size(); i++) {
			// 在前3个位置随机找一个
			if (Double.compare(Double.valueOf(airballDatas.get(i).getValue()),
					BALL_SIZE_PERCENT6) >= 0
					&& i < 3) {
				// The loop keeps redrawing until it hits a free slot; it ends because at most
				// three entries come here. The second branch has eight slots; once all are taken,
				// further balls there share a random one of them.
				int posIndex = random.nextInt(3);
				while (ballPosiList.contains(posIndex)) {
					posIndex = random.nextInt(3);
				}
				ballPosiList.add(posIndex);
				// 初始化气泡位置
				airballDatas.get(i).setShapeHolder(
						addBall(airballDatas.get(i), mAirBallPostions.get(posIndex)));
			} else {// 在剩下的位置随机选择一个位置
				// Outer slots are indexes 3 to 10. Because the list is sorted, values of 60 or
				// more come first, so the middle row goes to the largest of the first three; a
				// bubble among the first three that is below 60 comes here.
				int posIndex = random.nextInt(8);
				posIndex = posIndex + 3;
				while (ballPosiList.contains(posIndex) && lowerTaken < 8) {
					posIndex = random.nextInt(8);
					posIndex = posIndex + 3;
				}
				ballPosiList.add(posIndex);
				lowerTaken++;
				// 初始化气泡位置
				airballDatas.get(i).setShapeHolder(
						addBall(airballDatas.get(i), mAirBallPostions.get(posIndex)));
			}
		}
	}

	/**
	 * 
	 * Desc 设置正常的气泡的移动动画
	 * 
	 */
	private void createMoveAnimation() {
		Lg.print(TAG, "moveAnimations.size=" + moveAnimations.size());
		// Built only once; later calls keep the existing animators.
		if (moveAnimations != null && moveAnimations.size() > 0) {
			return;
		}

		Lg.print(TAG, "airballDatas.size=" + airballDatas.size());
		for (int i = 0; i < airballDatas.size(); i++) {

			ShapeHolder ball = airballDatas.get(i).getShapeHolder();
			Lg.print(TAG, "airballDatas.ball=" + ball);
			// Holders exist only after the first draw, so a call before it builds nothing. onDraw
			// tries again later because no animator reports started.
			if (ball == null) {
				return;
			}
			// For a 1080-wide portrait canvas this is 166 / 3, about 55 pixels.
			moveAnimationYOffset = standardballPosiSize / 3;
			ObjectAnimator bounceAnim;

			// The keyframes are fixed from the slot's y at this moment: up by the offset, back,
			// down, back. Each leg takes a quarter of the cycle, 750 ms, at constant speed, and
			// the "y" property drives the holder's setY.
			bounceAnim = ObjectAnimator.ofFloat(
					ball,
					"y",
					ball.getY(),
					ball.getY() - moveAnimationYOffset,
					ball.getY(),
					ball.getY() + moveAnimationYOffset,
					ball.getY())
					.setDuration(DURATION);
			bounceAnim.setInterpolator(new LinearInterpolator());
			// A random delay shorter than one cycle spreads the bubbles out so they do not bob in
			// step.
			bounceAnim.setStartDelay(random.nextInt(DURATION));
			bounceAnim.setRepeatCount(ValueAnimator.INFINITE);
			bounceAnim.addUpdateListener(this);
			Lg.print(TAG, "yBouncer=" + bounceAnim);
			moveAnimations.add(bounceAnim);
		}
	}

	/**
	 * 
	 * Desc 设置气泡被点击之后的放大的动画
	 * 
	 * @param airBall
	 */
	private void createScaleAnimation(AirBall airBall) {
		ballShapeHolder = airBall.getShapeHolder();
		// The factor takes the bubble to twice the base size. With a ballSize of 360 and a
		// 432-wide bubble it is 720 / 432, about 1.67.
		final float scaleFactor = (ballSize * 2f / ballShapeHolder.getWidth());
		PropertyValuesHolder width = PropertyValuesHolder.ofFloat("width",
				ballShapeHolder.getWidth(), ballShapeHolder.getWidth()
						* scaleFactor);
		PropertyValuesHolder height = PropertyValuesHolder.ofFloat("height",
				ballShapeHolder.getHeight(), ballShapeHolder.getHeight()
						* scaleFactor);
		// x and y shift up and left by half the base size times the growth: 180 * 0.67 = 120 in
		// that example.
		PropertyValuesHolder x = PropertyValuesHolder.ofFloat("x",
				ballShapeHolder.getX(), ballShapeHolder.getX()
						- (ballSize / 2f) * (scaleFactor - 1));
		PropertyValuesHolder y = PropertyValuesHolder.ofFloat("y",
				ballShapeHolder.getY(), ballShapeHolder.getY()
						- (ballSize / 2f) * (scaleFactor - 1));
		// Each leg lasts half of DURATION, 1500 ms, and one reversed repeat brings the bubble
		// back, 3000 ms in all, on a strongly decelerating curve.
		ObjectAnimator scaleAnim = ObjectAnimator
				.ofPropertyValuesHolder(ballShapeHolder, width, height, x, y)
				.setDuration(DURATION / 2);
		scaleAnim.setRepeatCount(1);
		scaleAnim.setRepeatMode(ValueAnimator.REVERSE);

		scaleAnim.setInterpolator(new DecelerateInterpolator(10));
		scaleAnim.addUpdateListener(this);

		Log.i(TAG, "viewCanvasWidth=" + viewCanvasWidth + ";viewCanvasHeight="
				+ viewCanvasHeight);
		int xBottomMove = (int) ballShapeHolder.getX();
		int yBottomMove = (int) ballShapeHolder.getY();
		// Animates the same x and y properties toward a point a third of the way across and an
		// eighth of the way down the canvas, with the same 1500 ms out and back.
		PropertyValuesHolder bottomX = PropertyValuesHolder.ofFloat("x",
				xBottomMove, viewCanvasWidth / 3f);
		PropertyValuesHolder bottomY = PropertyValuesHolder.ofFloat("y",
				yBottomMove, viewCanvasHeight / 8f);
		ObjectAnimator moveBottomAnim = ObjectAnimator
				.ofPropertyValuesHolder(ballShapeHolder, bottomX, bottomY)
				.setDuration(DURATION / 2);
		moveBottomAnim.setRepeatCount(1);
		moveBottomAnim.setRepeatMode(ValueAnimator.REVERSE);

		moveBottomAnim.setInterpolator(new DecelerateInterpolator(10));
		moveBottomAnim.addUpdateListener(this);

		PropertyValuesHolder rotater = PropertyValuesHolder.ofFloat("rotation",
				0, 90);
		ObjectAnimator rotaterAnim = ObjectAnimator.ofPropertyValuesHolder(
				ballShapeHolder, rotater).setDuration(DURATION / 6);
		rotaterAnim.setRepeatCount(1);
		rotaterAnim.addUpdateListener(this);

		// The bounce animator also sets y, so it is paused for the tapped bubble; the bounds check
		// keeps the index inside the animator list.
		if (moveAnimations != null && scaleAirBallIndex >= 0
				&& moveAnimations.size() > scaleAirBallIndex) {
			if (moveAnimations.get(scaleAirBallIndex).isRunning()) {
				moveAnimations.get(scaleAirBallIndex).cancel();
			}

		}

		// Both animators run together on the same holder.
		bounceScaleAnim = new AnimatorSet();

		((AnimatorSet) bounceScaleAnim).playTogether(scaleAnim,
				moveBottomAnim);
		bounceScaleAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Restarts the paused bounce from its original keyframes after its start delay. It
				// then clears the tapped state, so onDraw draws every bubble in list order again.
				if (moveAnimations != null && scaleAirBallIndex >= 0
						&& moveAnimations.size() > scaleAirBallIndex) {
					moveAnimations.get(scaleAirBallIndex).start();
				}
				scaleAirBallIndex = -1;
				scaleAirBall = null;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		startTimeForScaleAnimation = System.currentTimeMillis();
		bounceScaleAnim.start();
		Log.i(TAG, "createScaleAnimation.i=" + scaleAirBallIndex);
	}

	public void startAnimation() {
		// Creates the animators once, then starts every one of them.
		createMoveAnimation();
		repeateMoveAnimation();
	}

	private void repeateMoveAnimation() {
		for (int i = 0; i < moveAnimations.size(); i++) {
			moveAnimations.get(i).start();
		}
	}

	public void cancelAnimation() {
		// Only running animators are cancelled; the list itself is kept, so startAnimation can
		// start them again.
		if (moveAnimations != null) {
			for (int i = 0; i < moveAnimations.size(); i++) {
				if (moveAnimations.get(i).isRunning()) {
					moveAnimations.get(i).cancel();
				}
			}
		}
	}

	public boolean isAnimationStart() {
		// True if any bounce animator has started; onDraw uses a false result to start them.
		if (moveAnimations != null) {
			for (int i = 0; i < moveAnimations.size(); i++) {
				if (moveAnimations.get(i).isStarted()) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}

	}

	/**
	 * 选项的百分比20%，最小
	 */
	public static final int BALL_SIZE_PERCENT2 = 20;
	/**
	 * 选项的百分比40%
	 */
	public static final int BALL_SIZE_PERCENT4 = 40;
	/**
	 * 选项的百分比60%
	 */
	public static final int BALL_SIZE_PERCENT6 = 60;
	/**
	 * 选项的百分比80%，最大
	 */
	public static final int BALL_SIZE_PERCENT8 = 80;

	/**
	 * 
	 * Desc 根据百分比得到相应圆的直径
	 * 
	 * @param airBall
	 * @return
	 */
	private float getBallSizeByPercent(AirBall airBall) {
		// 大于60%：1.2的PERCENT数次方 60-80:1.2 80-100:1.2的2次方
		// 小于60%:0.9的PERCENT数次方
		float scaleBallSize = ballSize;
		// The value is compared with 20, 40, 60 and 80 through BigDecimal. With a ballSize of 360,
		// the diameter is about 291.6 below 20, 324 below 40, 360 below 60, 432 below 80, and
		// 518.4 from 80 up.
		BigDecimal percent = new BigDecimal(Double.valueOf(airBall.getValue()));
		BigDecimal percent2 = new BigDecimal(BALL_SIZE_PERCENT2);
		BigDecimal percent4 = new BigDecimal(BALL_SIZE_PERCENT4);
		BigDecimal percent6 = new BigDecimal(BALL_SIZE_PERCENT6);
		BigDecimal percent8 = new BigDecimal(BALL_SIZE_PERCENT8);
		if (percent.compareTo(percent2) < 0) {
			scaleBallSize = (float) (ballSize * Math.pow(0.9, 2));
		} else if (percent.compareTo(percent4) < 0) {
			scaleBallSize = (float) (ballSize * Math.pow(0.9, 1));
		} else if (percent.compareTo(percent6) < 0) {
			scaleBallSize = (float) (ballSize * Math.pow(0.9, 0));
		} else if (percent.compareTo(percent8) < 0) {
			scaleBallSize = (float) (ballSize * Math.pow(1.2, 1));
		} else {
			scaleBallSize = (float) (ballSize * Math.pow(1.2, 2));
		}
		Log.i(TAG, "scaleBallSize=" + scaleBallSize);
		return scaleBallSize;
	}

	/**
	 * 
	 * Desc 根据百分比得到相应圆的里面文字的大小
	 * 
	 * @param airBall
	 * @return
	 */
	private int getTextSizeByPercent(AirBall airBall) {
		// 大于60%：1.2的PERCENT数次方 60-80:1.2 80-100:1.2的2次方
		// 小于60%:0.9的PERCENT数次方
		int scaleTextsize = mormalTextSize;

		// Both drawing methods set the shared holder before calling this, so their text is a
		// quarter of that holder's height: 90 for a 360-high bubble.
		if (ballShapeHolder != null) {
			scaleTextsize = (int) (ballShapeHolder.getHeight() / 4);
		} else {
			// Without a holder, the value tiers pick minTextSize, or 0.9, 1, 1.2 or 1.44 times the
			// normal size, at the same cut points as the diameter.
			BigDecimal percent = new BigDecimal(
					Double.valueOf(airBall.getValue()));
			BigDecimal percent2 = new BigDecimal(BALL_SIZE_PERCENT2);
			BigDecimal percent4 = new BigDecimal(BALL_SIZE_PERCENT4);
			BigDecimal percent6 = new BigDecimal(BALL_SIZE_PERCENT6);
			BigDecimal percent8 = new BigDecimal(BALL_SIZE_PERCENT8);
			if (percent.compareTo(percent2) < 0) {
				scaleTextsize = minTextSize;
			} else if (percent.compareTo(percent4) < 0) {
				scaleTextsize = (int) (mormalTextSize * 0.9);
			} else if (percent.compareTo(percent6) < 0) {
				scaleTextsize = (int) (mormalTextSize * Math.pow(0.9, 0));
			} else if (percent.compareTo(percent8) < 0) {
				scaleTextsize = (int) (mormalTextSize * Math.pow(1.2, 1));
			} else {
				scaleTextsize = (int) (mormalTextSize * Math.pow(1.2, 2));
			}
		}

		return scaleTextsize;
	}

	/**
	 * 
	 * Desc 文字初次拙象成大动画
	 * 
	 * @param normalTextSize
	 *            原始的字体大小
	 * @param passTimeMillis
	 *            在动画效果中经历了的时间
	 * @param duration
	 *            动画能持续的时间
	 * @return 文字大小的变化
	 */
	private float getTextSizeOnScaleAnimation(float normalTextSize,
			long passTimeMillis, int duration) {
		int halftime = duration / 2;
		float eachTextSize = passTimeMillis > halftime ? ((duration - passTimeMillis) * (maxTextSize - normalTextSize) / (halftime))
				: (passTimeMillis * (maxTextSize - normalTextSize) / (halftime));
		return normalTextSize + (int) eachTextSize;
	}

	/**
	 * 
	 * Desc 文字变大动画的时候，设置正常的表字大小的主视图长度
	 * 
	 * @param airBall
	 *            被点击的气泡
	 * @param passTimeMillis
	 *            动画播放的时间
	 * @param duration
	 *            动画播放总时间
	 * @return
	 */
	private float getTextSizeOnScaleAnimationMain(AirBall airBall,
			long passTimeMillis, int duration) {
		if (passTimeMillis > 19 * duration / 20) {
			return getTextSizeByPercent(airBall);
		} else if (passTimeMillis < duration / 12) {
			return getTextSizeByPercent(airBall);
		} else {
			return maxTextSize;
		}

	}

	/**
	 * 
	 * Desc 求出点击的位置锁在的气泡
	 * 
	 */
	private AirBall eventPosInWhere(MotionEvent event) {
		int i;
		AirBall airBall = null;
		// 遍历所有气泡
		for (i = 0; i < airballDatas.size(); i++) {
			// Bubbles are checked in list order and the first hit wins, so where circles overlap
			// the larger value, earlier in the sorted list, takes the tap.
			ShapeHolder shapeHolder = airballDatas.get(i).getShapeHolder();

			// A tap hits when its distance from the bubble's centre is at most half the width. For
			// a 432-wide bubble at 249, 405 the centre is 465, 621, and a tap at 500, 650 lies 45
			// away, which is a hit.
			float x1 = shapeHolder.getX() + shapeHolder.getWidth() / 2f;
			float y1 = shapeHolder.getY() + shapeHolder.getHeight() / 2f;
			if (getLengthForTwoPos((int) event.getX(), (int) event.getY(), x1,
					y1) <= (int) shapeHolder.getWidth() / 2) {

				scaleAirBallIndex = i;
				airBall = airballDatas.get(i);
				break;
			} else {
				// A miss resets the index, so after the loop it is -1 unless a bubble was hit.
				scaleAirBallIndex = -1;
			}
		}

		Log.i(TAG, "eventPosInWhere.scaleAirBallIndex=" + scaleAirBallIndex);
		return airBall;
	}

	/**
	 * 
	 * Desc 根据事件得到得到两个位置之间的距离
	 * 
	 * @param x1
	 *            点x1值
	 * @param y1
	 *            点y1值
	 * @param x2
	 *            点x2值
	 * @param y2
	 *            点y2值
	 * @return
	 */
	private int getLengthForTwoPos(int x1, int y1, float x2, float y2) {
		// Plain Euclidean distance, truncated to whole pixels: the points 0, 0 and 3, 4 give 5.
		double y = Math.abs(y1 - y2);
		double x = Math.abs(x1 - x2);
		double length2 = x * x + y * y;
		return (int) Math.sqrt(length2);
	}

	private void disableHardwareAccelerated() {
		if (SysinfoHelper.getInstance().supportHardwareAccelerated()) {
			if (!this.isHardwareAccelerated()) {
				this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
	}

	public void destory() {

		// Call this only when the view will not be drawn or touched again, since it nulls the
		// lists, detector and paints that onDraw and the touch path use.
		cancelAnimation();
		for (Animator animator : moveAnimations) {
			animator.end();
		}
		if (moveAnimations != null) {
			moveAnimations.clear();
		}
		moveAnimations = null;
		if (mAirBallPostions != null) {
			mAirBallPostions.clear();
		}
		mAirBallPostions = null;
		detector = null;
		// By now moveAnimations is null, so if ending the set fires its end listener, the null
		// check there stops it from restarting a bounce.
		if (null != bounceScaleAnim) {
			bounceScaleAnim.end();
		}
		bounceScaleAnim = null;
		if (onBallClickListner != null) {
			onBallClickListner = null;
		}
		if (scaleAirBall != null) {
			// Detaches the holder from the tapped bubble's data.
			scaleAirBall.setShapeHolder(null);
		}
		scaleAirBall = null;
		paint = null;
		paintImg = null;
		bitmaRec = null;
		ballShapeHolder = null;

	}

}
