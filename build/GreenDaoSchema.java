/*
 * Describes a version-1 greenDAO schema of five tables and runs the generator on it, writing the
 * DAO-side classes under the folder given as the first argument. Each entity is created through
 * entity(), which points it at the app's bean package and turns off its generation, so the
 * hand-written bean classes must keep matching the properties declared here. The argument is read
 * only at the end, so a run without one builds the whole schema and then fails with an
 * ArrayIndexOutOfBoundsException.
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/**
 * Build step: writes DaoMaster, DaoSession and the DAOs of the app's greenDAO entities
 * (package com.raldator.greendao.gen) into the folder given as the first argument.
 * The entity classes themselves are the app's own (raldator.doctorstonepatient.bean), so their generation is skipped.
 */
public class GreenDaoSchema {
    public static void main(String[] args) throws Exception {
        // 1 is the schema version the generated DaoMaster carries; the package here holds only the
        // generated DAO classes, not the entities.
        Schema schema = new Schema(1, "com.raldator.greendao.gen");

        Entity token = entity(schema, "Token");
        // Autoincrement ids are assigned by the database on insert.
        token.addIdProperty().autoincrement();
        token.addStringProperty("token");

        Entity userInfo = entity(schema, "UserInfo");
        // Unlike the other four entities, UserInfo's id is not marked autoincrement.
        userInfo.addIdProperty();
        userInfo.addStringProperty("nickname");
        userInfo.addStringProperty("avatar");

        Entity shopItem = entity(schema, "ShopItem");
        shopItem.addIdProperty().autoincrement();
        // notNull columns are declared NOT NULL, so each of these values must be present on every
        // insert.
        shopItem.addIntProperty("medicineId").notNull();
        shopItem.addStringProperty("imageUrl");
        shopItem.addStringProperty("name");
        shopItem.addIntProperty("count").notNull();
        shopItem.addStringProperty("manufacturer");
        shopItem.addDoubleProperty("price").notNull();
        shopItem.addIntProperty("userId").notNull();

        Entity systemMessage = entity(schema, "SystemMessage");
        systemMessage.addIdProperty().autoincrement();
        systemMessage.addStringProperty("content");
        systemMessage.addLongProperty("createAt").notNull();
        systemMessage.addIntProperty("userId").notNull();

        Entity stickSession = entity(schema, "StickSession");
        stickSession.addIdProperty().autoincrement();
        // HXId and isStick are both required on every insert.
        stickSession.addStringProperty("HXId").notNull();
        stickSession.addBooleanProperty("isStick").notNull();

        // Generation happens only here, after all entities are declared.
        new DaoGenerator().generateAll(schema, args[0]);
    }

    /**
     * Adds one entity to the schema and returns it for its properties to be added.
     */
    private static Entity entity(Schema schema, String name) {
        Entity entity = schema.addEntity(name);
        entity.setJavaPackage("raldator.doctorstonepatient.bean");
        // Only the DAO for this entity is generated; its bean class must already exist in the
        // package above.
        entity.setSkipGeneration(true);
        return entity;
    }
}
