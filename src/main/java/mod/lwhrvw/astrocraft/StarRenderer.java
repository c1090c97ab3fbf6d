/*
 * Turns three star lists into cached GPU quad buffers and draws them. The static list comes from a
 * packed binary stream; callers fill the dynamic and live lists through the add methods. drawAll
 * asks getBuffer for one buffer per level, keyed by a BufferKey built from the current spyglass
 * zoom, magnitude bonus and view region. A buffer is rebuilt when its key is new or marked dirty
 * by updateBuffers, and LIVE buffers are rebuilt on every fetch. reloadConfig must have run before
 * any star is built, because renderStar reads baseStarColor and saturation.
 */
package mod.lwhrvw.astrocraft;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import mod.lwhrvw.astrocraft.config.AstrocraftConfig;
import mod.lwhrvw.astrocraft.planets.position.Equatorial;
import mod.lwhrvw.astrocraft.utils.ColorUtils;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.joml.Vector3i;

/** Builds and draws the star vertex buffers. */
public class StarRenderer {

    /**
     * The level picks which star list a buffer is built from and how it is refreshed: LIVE is
     * rebuilt on each fetch, the others only when dirty.
     */
    public enum Level {
        LIVE, DYNAMIC, STATIC
    }

    /**
     * pos always has length DEPTH. A radius of 0 marks a point star, as every loaded static star
     * is; a positive radius is a disc size that renderStar weighs against the light radius.
     */
    private static record Star(Vector3f pos, Vector3f color, float magn, float radius) { }

    /**
     * Records compare by value, so equal settings share one buffer, while every new zoom, bonus or
     * region adds another map entry.
     */
    private static record BufferKey(Level level, Vector3i region, long scale, long bonus) { }

    private static ArrayList<Star> staticStars = new ArrayList<>(); // Create star map
    private static ArrayList<Star> dynamicStars = new ArrayList<>();
    private static ArrayList<Star> liveStars = new ArrayList<>();

    /**
     * buffers and dirty hold the same keys: a key gets its dirty entry when its buffer is created.
     */
    private static HashMap<BufferKey, VertexBuffer> buffers = new HashMap<>();
    private static HashMap<BufferKey, Boolean> dirty = new HashMap<>();

    // Load the star rendering config settings
    public static final AstrocraftConfig.StarRenderingConfig options = Astrocraft.CONFIG.starRenderingOptions;
    /**
     * Both fields are set only by reloadConfig.
     */
    public static Vector3f baseStarColor;
    public static float saturation;

    public static void reloadConfig() {
        baseStarColor = ColorUtils.fromHex(Astrocraft.CONFIG.skyboxColor);
        // The square root softens the percentage: 64 gives 0.8, which renderStar uses as the lerp
        // weight from the base color toward the star color.
        saturation = Mth.sqrt(0.01f * options.starSaturation);
    }

    /**
     * Angles are in degrees. For example, RA 0 and dec 0 give (0, 100, 0), and dec 90 gives (-100,
     * 0, 0), so the pole lies on -X, the axis genStarVertices rotates from.
     */
    public static Vector3f getPosition(double rightAscension, double declination) {
        return (new Vector3f(
                (float) -Math.sin(declination / 180 * Math.PI),
                (float) (Math.cos(declination / 180 * Math.PI) * Math.cos(rightAscension / 180 * Math.PI)),
                (float) (Math.cos(declination / 180 * Math.PI) * -Math.sin(rightAscension / 180 * Math.PI))
        )).normalize(SkyRenderer.DEPTH);
    }

    public static void loadFixedStars(InputStream stream) {
        staticStars.clear();
        try (DataInputStream input = new DataInputStream(stream)) {
            float magn;
            double ra, de, temp;
            // Each record is 6 bytes. The loop ends only at end of stream, and a record cut short
            // is dropped. STATIC rendering stops at the first star fainter than the limit, so
            // stars must be listed brightest first.
            while (true) {
                // Worked decode: a magnitude byte of 0 gives -4 and 255 gives 11.9375; RA bytes 64
                // and 0 give 90 degrees; a signed dec byte of -64 gives -90 degrees; a temperature
                // byte of 60 gives 6000 K.
                magn = (input.readUnsignedByte() / 16.0f) - 4;
                ra = (input.readUnsignedByte() + input.readUnsignedByte() / 256.0) / 256.0 * 360; // Right ascension
                de = (input.readByte() + input.readUnsignedByte() / 256.0) / 256.0 * 360; // Declination
                temp = input.readUnsignedByte() * 100.0; // Star temperature in Kelvin
                staticStars.add(new Star(getPosition(ra, de), ColorUtils.fromTemperature(temp), magn, 0));
            }
        } catch (EOFException ex) {
            // End of star data
        } catch (Exception ex) {
            // Any error other than end of stream empties the whole list, so no partly read
            // catalogue is drawn.
            ex.printStackTrace();
            staticStars.clear();
        }
    }

    public static void initDynamicStars() {
        dynamicStars.clear();
    }

    /**
     * Takes RA and declination in degrees, like the other getPosition.
     */
    public static void addDynamicStar(double rightAscension, double declination, double magnitude, double radius, Vector3f color) {
        dynamicStars.add(new Star(getPosition(rightAscension, declination), color, (float) magnitude, (float) radius));
    }

    /**
     * Takes a place relative to the viewer in the solar-system frame and returns its point on the
     * 100-unit sky sphere. Dynamic stars, live stars and planet quads all go through here, so they
     * line up on the sky.
     */
    public static Vector3f getPosition(Vector3d viewPos) {
        Vector3f pos = (new Vector3f((float) viewPos.x, (float) viewPos.y, (float) viewPos.z)).normalize(SkyRenderer.DEPTH);
        // The steps must stay in this order, because the rotations about X and Z do not commute.
        pos.y *= -1; // Flip Y axis
        pos.rotateX((float) Equatorial.OBLIQUITY);
        pos.rotateZ((float) Math.PI / 2);
        return pos.negate();
    }

    public static void addDynamicStar(Vector3d viewPos, double magnitude, double radius, Vector3f color) {
        dynamicStars.add(new Star(getPosition(viewPos), color, (float) magnitude, (float) radius));
    }

    public static void initLiveStars() {
        liveStars.clear();
    }

    public static void addLiveStar(Vector3d viewPos, double magnitude, double radius, Vector3f color) {
        liveStars.add(new Star(getPosition(viewPos), color, (float) magnitude, (float) radius));
    }

    /**
     * Picks points in the cube, keeps only those inside the unit sphere and outside a small core,
     * and projects them onto the sky sphere. The same seed always gives the same pattern. The quad
     * half-size is 0.15 to 0.25 times DEPTH.
     */
    private static MeshData renderVanillaStars(Tesselator tessellator, long seed, int count) {
        RandomSource random = RandomSource.create(seed);
        BufferBuilder bufferBuilder = tessellator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        for (int j = 0; j < count; ++j) {
            float x = random.nextFloat() * 2.0F - 1.0F;
            float y = random.nextFloat() * 2.0F - 1.0F;
            float z = random.nextFloat() * 2.0F - 1.0F;
            float radius = 0.15f + random.nextFloat() * 0.1f;
            float dist = Mth.lengthSquared(x, y, z);
            // dist is a squared length, so this excludes points within about 0.1 of the center,
            // which could not be normalized reliably.
            if (!(dist <= 0.010000001F) && !(dist >= 1.0F)) {
                Vector3f pos = (new Vector3f(x, y, z)).normalize(SkyRenderer.DEPTH);
                float rotation = (float) (random.nextDouble() * Math.PI * 2.0D);
                genStarVertices(bufferBuilder, pos,
                        new Vector3f(1,1,1), SkyRenderer.DEPTH * radius,
                        rotation, 0);
            }
        }
        return bufferBuilder.buildOrThrow();
    }

    private static MeshData renderVanillaStars(Tesselator tessellator) {
        return renderVanillaStars(tessellator, 10842L, 1500);
    }

    /**
     * The quaternion turns -X onto the star direction, then spins about that direction by rotation
     * minus ra. Each corner is then offset by pos, giving one quad centered on the star.
     */
    private static void genStarVertices(BufferBuilder bufferBuilder, Vector3f pos, Vector3f color, float radius, float rotation, float ra) {
        Quaternionf orientation = new Quaternionf();
        orientation.identity().rotateTo(new Vector3f(-1.0F, 0.0F, 0.0F), pos).rotateX(rotation - ra);
        // Rotate around the vector pointing at the center
        bufferBuilder.addVertex(new Vector3f(0.0F, radius, -radius).rotate(orientation).add(pos)).setColor(color.x, color.y, color.z, 1.0F);
        bufferBuilder.addVertex(new Vector3f(0.0F, radius, radius).rotate(orientation).add(pos)).setColor(color.x, color.y, color.z, 1.0F);
        bufferBuilder.addVertex(new Vector3f(0.0F, -radius, radius).rotate(orientation).add(pos)).setColor(color.x, color.y, color.z, 1.0F);
        bufferBuilder.addVertex(new Vector3f(0.0F, -radius, -radius).rotate(orientation).add(pos)).setColor(color.x, color.y, color.z, 1.0F);
    }

    /**
     * A zero-area quad, so every buffer has at least one quad to build, even when no star passes
     * the filters.
     */
    public static void genDummyVertices(BufferBuilder bufferBuilder) {
        Vector3f pos = new Vector3f(0,0,0);
        int color = 0; // No color, no radius
        bufferBuilder.addVertex(pos).setColor(color);
        bufferBuilder.addVertex(pos).setColor(color);
        bufferBuilder.addVertex(pos).setColor(color);
        bufferBuilder.addVertex(pos).setColor(color);
    }

    /**
     * Worked case with brightnessPower 2.512, baseRadius 0.1, minimumRadius 0.05, scale 1 and
     * magnitude 2: total is about 0.158, lightRadius about 0.0398, radius 0.05 and brightness
     * about 0.8. Faint stars keep a minimum size and only dim.
     */
    public static void renderStar(BufferBuilder bufferBuilder, Star star, float scale, float bonus) {
        double magn = star.magn + bonus;
        // Compression flattens out negative magnitude values
        if (magn < 0) magn = -Math.log1p(-magn);
        float total = (float) Math.pow(StarRenderer.options.brightnessPower, -magn);
        float lightRadius = StarRenderer.options.baseRadius * Mth.sqrt(total) * scale;
        // Compensate for size of star shape geometry
        if (star.radius > 0) lightRadius = lightRadius - star.radius;
        float radius = Math.max(lightRadius, Math.max(star.radius, StarRenderer.options.minimumRadius * scale));
        float brightness =  Mth.clamp(lightRadius / radius, 0, 1);
        // Purkinje effect applied evenly to all color channels
        float purkinje = brightness / (brightness + 1f);
        Vector3f color = new Vector3f(baseStarColor).lerp((new Vector3f(star.color))
                        .mul(baseStarColor.x + (1 - baseStarColor.x) * purkinje, baseStarColor.y + (1 - baseStarColor.y) * purkinje, baseStarColor.z + (1 - baseStarColor.z) * purkinje),
                saturation);
        color.mul(brightness);
        // The signed angle in radians from the star direction to +Y about the X axis is also
        // passed on, so genStarVertices can undo it.
        float ra = star.pos.angleSigned(new Vector3f(0, 1, 0), new Vector3f(1, 0, 0));
        float rotation = -ra / radius / (float) Math.PI * 180; // In degrees
        if (star.radius > 0) {
            if (radius * radius < 2 * star.radius * star.radius)
                rotation = Mth.clamp(rotation, 0, (float) Math.acos(star.radius / radius));
        }
        // Convert the angular radius in degrees to a size at sky distance
        float skyRadius = SkyRenderer.DEPTH * (radius / 90 * (float) Math.PI / 2);
        genStarVertices(bufferBuilder, star.pos, color, skyRadius, rotation, ra);
    }

    private static MeshData renderBuffer(BufferKey key) {
        // The bonus is zero or negative, so it raises the limit: a limit of 6 with bonus -5 admits
        // stars down to 11.
        float maxMagn = (float) Astrocraft.CONFIG.magnitudeLimit - key.bonus;
        float scale = 1f / key.scale;
        Vector3f region = key.region != null ? (new Vector3f(key.region.x, key.region.y, key.region.z)).normalize(SkyRenderer.DEPTH) : null;
        // A squared distance on the radius-100 sphere: at scale 1 the cutoff is about 224 units,
        // wider than the sphere's 200-unit diameter, so nothing is culled; at scale 10 it is about
        // 22.4 units.
        float regionSize = 50_000.0f * scale * scale;
        BufferBuilder bufferBuilder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        switch(key.level) {
            case STATIC -> {
                for (Star star : staticStars) {
                    if (star.magn <= maxMagn) {
                        // Regional culling for spyglass
                        if (region != null && star.pos.distanceSquared(region) >= regionSize) continue;
                        renderStar(bufferBuilder, star, scale, key.bonus);
                    } else break;
                }
            }
            case DYNAMIC -> {
                // Dynamic and live lists carry no ordering, so each star is tested, and no
                // regional culling is applied to them.
                for (Star star : dynamicStars) {
                    if (star.magn <= maxMagn) {
                        renderStar(bufferBuilder, star, scale, key.bonus);
                    }
                }
            }
            case LIVE -> {
                for (Star star : liveStars) {
                    if (star.magn <= maxMagn) {
                        renderStar(bufferBuilder, star, scale, key.bonus);
                    }
                }
            }
            default -> { }
        }
        genDummyVertices(bufferBuilder);
        return bufferBuilder.buildOrThrow();
    }

    /**
     * Returns the vertex buffer for the key, rebuilding it when it is marked dirty or holds live stars.
     */
    private static VertexBuffer getBuffer(BufferKey key) {
        // A new buffer is marked dirty here, so the code below builds it on first use.
        if (!buffers.containsKey(key)) {
            VertexBuffer buffer = new VertexBuffer(VertexBuffer.Usage.DYNAMIC);
            buffers.put(key, buffer);
            dirty.put(key, true);
        }
        if (dirty.get(key) || key.level == Level.LIVE) {
            VertexBuffer buffer = buffers.get(key);
            // The buffer is bound for the upload and unbound after, and the dirty flag is cleared
            // only after the upload.
            buffer.bind();
            buffer.upload(renderBuffer(key));
            VertexBuffer.unbind();
            dirty.put(key, false);
        }
        return buffers.get(key);
    }

    private static BufferKey genKey(Level level) {
        // Rounding the zoom and casting the bonus toward zero, for example -6.7 to -6, lets small
        // changes reuse an existing buffer.
        long scale = Math.round(SpyglassManager.getZoom());
        long bonus = (long) SpyglassManager.getMagnitudeBonus();
        // The view direction is scaled to length scale and truncated to integers, so the region is
        // finer at higher zoom: at scale 10 each axis takes whole steps from -10 to 10. This
        // relies on the equatorial matrix set in SkyRenderer.
        Vector3f dir = SpyglassManager.getEquatorialDirection().normalize(scale);
        Vector3i region = (SpyglassManager.isInUse() && Astrocraft.CONFIG.enableSpyglassCulling) ? new Vector3i((int) dir.x, (int) dir.y, (int) dir.z) : null;
        return new BufferKey(level, region, scale, bonus);
    }

    public static VertexBuffer getBuffer(Level level) {
        return getBuffer(genKey(level));
    }

    private static void draw(VertexBuffer buffer, Matrix4f viewMatrix, Matrix4f projectionMatrix, ShaderInstance program) {
        buffer.bind();
        buffer.drawWithShader(viewMatrix, projectionMatrix, program);
        VertexBuffer.unbind();
    }

    /** Draws all star buffers. */
    public static void drawAll(Matrix4f viewMatrix, Matrix4f projectionMatrix, ShaderInstance program) {
        // All three buffers are fetched, and rebuilt if needed, before any draw. The static buffer
        // is built even when real stars are switched off.
        VertexBuffer staticBuffer = getBuffer(Level.STATIC);
        VertexBuffer dynamicBuffer = getBuffer(Level.DYNAMIC);
        VertexBuffer liveBuffer = getBuffer(Level.LIVE);
        RenderUtils.useBlend(true, false);
        if (Astrocraft.CONFIG.enableRealStars) draw(staticBuffer, viewMatrix, projectionMatrix, program);
        draw(dynamicBuffer, viewMatrix, projectionMatrix, program);
        RenderUtils.useBlend(false, false);
        draw(liveBuffer, viewMatrix, projectionMatrix, program);
    }

    /**
     * Only keys already created are marked; a key created later is built fresh anyway. put on an
     * existing key only replaces its value, so iterating keySet here stays valid.
     */
    public static void updateBuffers(Level level) {
        // Mark matching buffers to be rebuilt on next use
        for (BufferKey key : dirty.keySet()) {
            if (key.level == level) dirty.put(key, true);
        }
    }

}
