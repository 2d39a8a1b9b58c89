/*
 * Turns pixel-space rectangles, circles and tiled-map polygon and polyline objects into Box2D
 * bodies in a given World. Each public builder fills a BodyDef and creates the body first, then
 * builds a shape in converted units and attaches it through applyFixture, which copies the
 * density, restitution and friction held on the instance into a FixtureDef. Every coordinate and
 * size passes through CommonFunctions.pixelToBox2d before it reaches Box2D. The shape is disposed
 * as soon as the fixture exists, because Box2D copies shape data into the fixture.
 */
package com.pridevex.frameworks.gdx.utils;

import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.pridevex.frameworks.gdx.actors.BodyUserData;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.utils.CommonFunctions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BodyUtils {
	/**
	 * Attached as user data to bodies from createRectangleBody and the polygon builders, so
	 * contact handling can get it back from a Body; circle and polyline bodies do not receive it.
	 */
	private BodyUserData bodyUserData;
	private float density = AssetProperties.MOVEABLE_OBSTACLE_DENSITY;
	private float restitution = AssetProperties.MOVEABLE_SQUARE_OBSTACLE_RESTITUTION;
	private float friction = AssetProperties.MOVEABLE_OBSTACLE_FRICTION;

	/**
	 * The constructor always overwrites the AssetProperties defaults above, so the material values
	 * in use are the ones passed here.
	 */
	public BodyUtils(float density, float restitution, float friction) {
		this.density = density;
		this.restitution = restitution;
		this.friction = friction;
	}

	/**
	 * applyFixture reads restitution when each fixture is made, so a change here affects only
	 * bodies created afterwards, not existing fixtures.
	 */
	public void setRestitution(float restitution){
		this.restitution = restitution;
	}

	public Body createCircleBody(World world, float x, float y, float width, float height, BodyType type) {
		Body body = world.createBody(createBodyDef(x, y, width, height, type));
		body.setBullet(false);
		CircleShape circleShape = new CircleShape();
		// The radius comes from width alone; height only shifts the centre in createBodyDef. For
		// example, width 32 gives a pixel radius of 16 before conversion.
		circleShape.setRadius(CommonFunctions.pixelToBox2d(width / 2, 0));
		applyFixture(body,circleShape);
		circleShape.dispose();
		return body;
	}

	public Body createRectangleBody(World world, float x, float y, float width, float height, BodyType type) {
		Body body = world.createBody(createBodyDef(x, y, width, height, type));
		body.setBullet(false);
		body.setUserData(bodyUserData);
		PolygonShape rectangleShape = new PolygonShape();
		// setAsBox takes half extents around the body origin, so width 40 and height 20 become 20
		// and 10 before conversion, centred at zero offset with no rotation.
		rectangleShape.setAsBox(CommonFunctions.pixelToBox2d(width / 2, 0), CommonFunctions.pixelToBox2d(height / 2, 0),
				(new Vector2(0, 0)), 0);
		applyFixture(body,rectangleShape);
		rectangleShape.dispose();
		return body;
	}

	/**
	 * Box2D places a body by its centre, while x and y name the lower-left pixel corner. For
	 * example, x 100, y 50, width 40, height 20 puts the centre at pixel (120, 60), and that point
	 * is converted.
	 */
	private BodyDef createBodyDef(float x, float y, float width, float height, BodyType type) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = type;
		bodyDef.position.set(
				CommonFunctions.pixelToBox2d(x + width / 2, 0),
				CommonFunctions.pixelToBox2d(y + height / 2, 0));
		return  bodyDef;
	}

	private void applyFixture(Body body, Shape shape) {
		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.density = density;
		fDef.restitution = restitution;
		fDef.friction = friction;
		// The body owns the new fixture; the caller disposes only the temporary shape afterwards.
		body.createFixture(fDef);
	}

	/**
	 * The tiled polygon's vertices are local to its x,y origin. Here they are converted point by
	 * point, and the body is placed at that converted origin so the local vertices keep their map
	 * layout.
	 */
	public Body createPolygonBody(World world, PolygonMapObject polygon, BodyType bodyType) {

		float polygonPoints[] = polygon.getPolygon().getVertices();
		float[] newPolygonPoints = new float[polygonPoints.length];

		float x = polygon.getPolygon().getX();
		float y = polygon.getPolygon().getY();
		Rectangle rect = polygon.getPolygon().getBoundingRectangle();
		float width = rect.getWidth();
		float height = rect.getHeight();
		//============ Setting up polygon for physics ===================//
		for (int i = 0; i < polygonPoints.length; i++) {
			// The vertex array is flat, alternating x and y, so each element is converted alike
			// whatever its axis.
			newPolygonPoints[i] = CommonFunctions.pixelToBox2d(polygonPoints[i], 0);
		}

		// body definition
		BodyDef bdef = new BodyDef();
		bdef.type = bodyType;
		bdef.position.set(CommonFunctions.pixelToBox2d(x, 0), CommonFunctions.pixelToBox2d(y, 0));

		// create the body to attach to the definition
		Body body = world.createBody(bdef);
		body.setUserData(bodyUserData);

		// create the shape definition and add to the fixture
		PolygonShape shape = new PolygonShape();
		// Box2D polygon shapes accept a limited number of vertices (eight by default) and need a
		// convex outline, so map polygons must fit within those limits.
		shape.set(newPolygonPoints);
		float pwidth = polygon.getPolygon().getBoundingRectangle().getWidth();
		float pheight = polygon.getPolygon().getBoundingRectangle().getHeight();
		applyFixture(body,shape);
		// Safe to free once the fixture exists, because createFixture copied the shape.
		shape.dispose();
		return body;
	}

	/**
	 * Produces a body the same way as createPolygonBody: origin-placed body, converted local
	 * vertices, and the shared fixture settings.
	 */
	public Body createPolygonBody2(World world, PolygonMapObject polygon, BodyType bodyType) {
		float[] polygonPoints = polygon.getPolygon().getVertices();
		float[] newPolygonPoints = new float[polygonPoints.length];

		float x = polygon.getPolygon().getX();
		float y = polygon.getPolygon().getY();
		Rectangle rect = polygon.getPolygon().getBoundingRectangle();

		float width = rect.getWidth();
		float height = rect.getHeight();
		Vector2 center = new Vector2();
		center = rect.getCenter(center);

		for (int i = 0; i < polygonPoints.length; i++) {
			newPolygonPoints[i] = CommonFunctions.pixelToBox2d(polygonPoints[i], 0);
		}

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = bodyType;
		bodyDef.position.set(CommonFunctions.pixelToBox2d(x, 0), CommonFunctions.pixelToBox2d(y, 0));
		Body body = world.createBody(bodyDef);
		body.setUserData(bodyUserData);
		PolygonShape polygonShape = new PolygonShape();
		polygonShape.set(newPolygonPoints);
		float pWidth = polygon.getPolygon().getBoundingRectangle().getWidth();
		float pHeight = polygon.getPolygon().getBoundingRectangle().getHeight();
		applyFixture(body,polygonShape);
		polygonShape.dispose();
		return body;
	}


	public Body createPolygonBodyAsBox(World world, PolygonMapObject polygon, BodyType bodyType) {

		float polygonPoints[] = polygon.getPolygon().getVertices();
		float[] newPolygonPoints = new float[polygonPoints.length];

		float x = polygon.getPolygon().getX();
		float y = polygon.getPolygon().getY();
		Rectangle rect = polygon.getPolygon().getBoundingRectangle();
		float width = rect.getWidth();
		float height = rect.getHeight();
		//============ Setting up polygon for physics =========================//
		for (int i = 0; i < polygonPoints.length; i++) {
			newPolygonPoints[i] = CommonFunctions.pixelToBox2d(polygonPoints[i], 0);

		}

		// body definition
		BodyDef bdef = new BodyDef();
		bdef.type = bodyType;
		// The box below is centred on the body origin, which is the polygon's x,y point, not the
		// centre of its bounding rectangle; only the bounding width and height carry over.
		bdef.position.set(CommonFunctions.pixelToBox2d(x, 0), CommonFunctions.pixelToBox2d(y, 0));
		Body body = world.createBody(bdef);
		body.setUserData(bodyUserData);

		// create the shape definition and add to the fixture
		PolygonShape shape = new PolygonShape();
		// setAsBox takes half extents in world units.
		shape.setAsBox(CommonFunctions.pixelToBox2d(width / 2, 0), CommonFunctions.pixelToBox2d(height / 2, 0));
		applyFixture(body,shape);
		shape.dispose();
		return body;
	}

	/**
	 * The polyline's points are joined into a closed PolygonShape placed at the polyline's origin,
	 * so the same vertex-count and convexity limits of Box2D polygons apply.
	 */
	public Body createPolylineBody(World world, PolylineMapObject polyline, BodyType bodyType, float x2, float y2) {

		float[] polylineArray = polyline.getPolyline().getVertices();

		float[] newPolylinePoints = new float[polylineArray.length];

		float x = polyline.getPolyline().getX() ;
		float y = polyline.getPolyline().getY() ;

		//============ Setting up polygon for physics =================//
		for (int i = 0; i < polylineArray.length; i++) {
			newPolylinePoints[i] = CommonFunctions.pixelToBox2d(polylineArray[i], 0);
		}

		// body definition
		BodyDef bdef = new BodyDef();
		bdef.type = bodyType;
		bdef.position.set(CommonFunctions.pixelToBox2d(x, 0), CommonFunctions.pixelToBox2d(y, 0));

		// create the body to attach to the definition
		Body body = world.createBody(bdef);

		// create the shape definition and add to the fixture
		PolygonShape shape = new PolygonShape();
		shape.set(newPolylinePoints);
		applyFixture(body,shape);
		shape.dispose();
		return body;

	}

    @SuppressWarnings("UnusedDeclaration")
    private Vector2 getWidthAndHeightOfPolyLineObject(float[] pointsArray) {
		List<Float> xValues = new ArrayList<>();
		List<Float> yValues = new ArrayList<>();
		// Even indices of the flat array are x values and odd indices are y values. For example,
		// [0,0, 10,4, 6,9] gives xs [0,10,6] and ys [0,4,9], so the result is (10, 9).
		for(int i = 0; i<pointsArray.length;i++) {
			if (i%2 == 0) {
                xValues.add(pointsArray[i]);
				System.out.println("Adding to xArray " + pointsArray[i]);
			}else{
                yValues.add(pointsArray[i]);
				System.out.println("Adding to yArray " + pointsArray[i]);
			}
		}

		float widthOfPolyline = getMaxAndMinDifference(xValues);
		float heightOfPolyline = getMaxAndMinDifference(yValues);

		return new Vector2(widthOfPolyline,heightOfPolyline);
	}

	/**
	 * Sorting changes the caller's list in place. An empty list throws IndexOutOfBoundsException,
	 * and a single value gives 0.
	 */
	private Float getMaxAndMinDifference(List<Float> listOfFloatValues){
		Collections.sort(listOfFloatValues);
		return (listOfFloatValues.get(listOfFloatValues.size()-1) - listOfFloatValues.get(0));
	}
}
