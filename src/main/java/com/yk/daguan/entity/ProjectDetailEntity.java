/*
 * Groups a project, its company and a list of stages into one Parcelable so the three can travel
 * together between Android components. Each nested object is written by its own Parcelable code
 * and read back in the same order by the Parcel constructor.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProjectDetailEntity implements Parcelable {
    private ProjectEntity project;
    private CompanyEntity company;
    private List<WorkPlanPeriodEntity> stage;

    public ProjectDetailEntity() {
    }

    public ProjectEntity getProject() {
        return project;
    }

    public void setProject(ProjectEntity project) {
        this.project = project;
    }

    public CompanyEntity getCompany() {
        return company;
    }

    public void setCompany(CompanyEntity company) {
        this.company = company;
    }

    public List<WorkPlanPeriodEntity> getStage() {
        return stage;
    }

    public void setStage(List<WorkPlanPeriodEntity> stage) {
        this.stage = stage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the object's class name, which is why the reads below need
        // a class loader to resolve it.
        dest.writeParcelable(this.project, flags);
        dest.writeParcelable(this.company, flags);
        // Pairs with createTypedArrayList below, and a null list is written as length -1 and comes
        // back as null, not as an empty list.
        dest.writeTypedList(this.stage);
    }

    protected ProjectDetailEntity(Parcel in) {
        this.project = in.readParcelable(ProjectEntity.class.getClassLoader());
        this.company = in.readParcelable(CompanyEntity.class.getClassLoader());
        this.stage = in.createTypedArrayList(WorkPlanPeriodEntity.CREATOR);
    }

    public static final Creator<ProjectDetailEntity> CREATOR = new Creator<ProjectDetailEntity>() {
        @Override
        public ProjectDetailEntity createFromParcel(Parcel source) {
            return new ProjectDetailEntity(source);
        }

        @Override
        public ProjectDetailEntity[] newArray(int size) {
            return new ProjectDetailEntity[size];
        }
    };
}
